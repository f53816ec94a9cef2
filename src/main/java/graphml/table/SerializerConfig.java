package graphml.table;

/** Control flag read by the serializer; 0 (the normal flow) unless set. */
public class SerializerConfig {
    public static int mode;
}
