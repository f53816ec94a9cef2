/*
 * Output restriction that lifts any restriction: applying it clears the layout item's cage, and
 * its label is the fixed name OutputRestriction.NONE.
 */
package layout.cage;

import layout.cage.hierarchy.LayoutItem;
import app.table.BitMixer;

class NoneRestriction
extends OutputRestriction {
    private static final long KEY = BitMixer.range(-6276941970527739835L, 283214320196927901L, null).advance(5126999708352L);

    NoneRestriction() {
    }

    @Override
    void applyTo(LayoutItem layoutItem) {
        this.getCage(layoutItem).clear();
    }

    public String toString() {
        long mask = KEY ^ 0x6C90D3981286L;
        return "OutputRestriction.NONE";
    }
}
