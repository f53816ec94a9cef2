package app.graphtree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Draws a black minus sign inside a white 16 by 16 box; the twin of ExpandIcon.
 */
class CollapseIcon extends ExpandIcon {

    public void paintIcon(Component component, Graphics g, int x, int y) {
        Color oldColor = g.getColor();
        g.setColor(Color.white);
        g.fillRect(x + 1, y + 1, 14, 14);
        g.setColor(Color.black);
        g.drawLine(x + 4, y + 8, x + 12, y + 8);
        g.drawRect(x + 1, y + 1, 14, 14);
        g.setColor(oldColor);
    }
}
