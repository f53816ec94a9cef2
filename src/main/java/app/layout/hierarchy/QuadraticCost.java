/*
 * Maps a value to a cost that is zero for zero or negative input and its square otherwise, so 3
 * gives 9 and -2 gives 0.
 */
package app.layout.hierarchy;

import app.table.BitMixer;

class QuadraticCost implements ArrowMapper {

    private final static long key;
    
    static {
        key = BitMixer.range(2624783516969669574L, -3949777643696746448L, null).derive(9883005874069L);
    }
    
    public double cost(final double x) {
        if(isNonPositive(x)) {
            return 0;
        }else {
            return x*x;
        }
    }

    public boolean isNonPositive(final double x) {
        return x<=0.0;
    }

    public String getName() {
        final long mask = key ^ 0x62c65adad2edL;
        return "Quad";
    }
}
