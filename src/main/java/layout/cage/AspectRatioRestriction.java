/*
 * Output restriction that, when applied to a layout item, sets the aspect ratio of the item's cage
 * to the ratio fixed at construction; its label names the restriction and the ratio.
 */
package layout.cage;

import layout.cage.hierarchy.LayoutItem;
import app.table.BitMixer;

class AspectRatioRestriction
extends OutputRestriction {
    private final double ratio;
    private static final long KEY = BitMixer.range(-1214960007817533118L, 7629030018561803316L, null).advance(92148330611875L);

    AspectRatioRestriction(double ratio) {
        this.ratio = ratio;
    }

    @Override
    void applyTo(LayoutItem layoutItem) {
        this.getCage(layoutItem).setAspectRatio(this.ratio);
    }

    public String toString() {
        long mask = KEY ^ 0x44DCD3A4A99AL;
        return new StringBuffer().append("Aspect Ratio OutputRestriction ").append(this.ratio).toString();
    }
}
