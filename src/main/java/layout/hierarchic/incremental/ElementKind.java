package layout.hierarchic.incremental;

/**
 * What a node of the layered graph stands for.
 */
public enum ElementKind {
  NODE, DELEGATE, START, END, PORT, LABEL, BEND, SEGMENT
}
