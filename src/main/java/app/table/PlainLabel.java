package app.table;

import javax.swing.JLabel;

/** Label used for rendering, not shown in a component tree. */
class PlainLabel extends JLabel {
}
