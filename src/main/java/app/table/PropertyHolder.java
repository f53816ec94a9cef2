package app.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Configurable node realizer: painted as a shape node, it carries a named configuration (set by
 * RealizerConfigurations), a user value and user data by key. The statics are the shared
 * configuration registry and the cached slot classes.
 */
public class PropertyHolder extends BaseNode {
   private static final RealizerConfigurations REGISTRY = new RealizerConfigurations(new ConstructorMarker());

   static Class modelRealizerClass;
   static Class placerClass;
   static Class edgeRealizerClass;
   static Class portRealizerClass;
   static Class labelRealizerClass;
   static Class segmentClass;
   static Class bendRealizerClass;
   static Class arrowRealizerClass;
   static Class visitorClass;
   static Class edgeStyleClass;
   static Class edgeBaseClass;
   static Class nodeRealizerClass;
   static Class shapeRealizerClass;
   static Class refresherClass;
   static Class sizeRealizerClass;
   static Class textRealizerClass;
   static Class propertyRealizerClass;

   Configuration configuration;
   private Object value;
   private final Map data = new HashMap();
   private boolean valid;

   public PropertyHolder() {}

   public PropertyHolder(NodeBounds source) {
      super(source);
      if (source instanceof PropertyHolder) {
         PropertyHolder p = (PropertyHolder) source;
         configuration = p.configuration;
         value = p.value;
         data.putAll(p.data);
      }
   }

   public NodeBounds copy(NodeBounds source) {
      return new PropertyHolder(source);
   }

   /** The registry of named configurations shared by all holders. */
   public static RealizerConfigurations getInstance() {
      return REGISTRY;
   }

   /**
    * The class of a slot, named as the configuration code names it: package b.f.b is
    * app.graphtree, package b.f is app.table.
    */
   static Class loadClass(String name) {
      String javaName = name.startsWith("b.f.b.") ? "app.graphtree." + name.substring(6) : "app.table." + name.substring(4);
      try {
         return Class.forName(javaName);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /** The name of the configuration applied, or null. */
   public String getConfiguration() { return configuration == null ? null : configuration.name; }

   public Object getData(String key) { return data.get(key); }

   public void setData(String key, Object value) { data.put(key, value); }

   public Object getValue() { return value; }

   public void setValue(Object value) { this.value = value; }

   /** Marks the realizer for a new layout of its content. */
   public void invalidate() { valid = false; }

   public boolean isValid() { return valid; }

   /** Tells the views that the realizer changed. */
   public void notifyChanged() {
      valid = true;
      if (getModel() != null) {
         getModel().updateViews();
      }
   }
}
