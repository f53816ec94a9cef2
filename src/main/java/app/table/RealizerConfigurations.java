/*
 * Keeps a registry of named Configuration objects, each with seventeen slots filled from a map
 * keyed by Class objects. register and buildConfiguration turn such a map into a Configuration,
 * and getByType reads one slot back by its Class. applyConfiguration and assignConfiguration
 * attach a Configuration to a PropertyHolder and then refresh it through refreshNode. Each slot
 * Class is loaded once through PropertyHolder.loadClass and cached in a PropertyHolder static
 * field, so later lookups compare against the same Class object.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigurations {
   private static final long keyMask = BitMixer.range(-7754440690479330476L, 322973370278365112L, null).advance(227412035465468L);
   /**
    * It is not stored in configurations, so it stays absent from getConfigurationNames and from
    * name lookups unless something is registered under its name.
    */
   private final Configuration defaultConfiguration = new Configuration("DEFAULT");
   /**
    * Maps configuration names to Configuration objects; being a HashMap, it allows one null name
    * and has no defined iteration order.
    */
   Map configurations = new HashMap();
   Set configurationNames;

   private RealizerConfigurations() {
      long key = keyMask ^ 0x7d38775e43b2L;
      // An unmodifiable view of the key set, so it reflects later register and unregister calls
      // while callers cannot change it through it.
      this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
   }

   /**
    * Returns a new empty HashMap on each call; that map is not connected to the registry.
    */
   public Map createMap() {
      return new HashMap();
   }

   public void register(String name, Map entries) {
      // A second register under the same name replaces the earlier Configuration; holders that
      // already use the old one keep it.
      Configuration configuration = buildConfiguration(name, entries);
      this.configurations.put(name, configuration);
   }

   public Object getByType(String name, Class type) {
      long key = keyMask ^ 0x50e383ade732L;
      // An unknown name yields null here, whereas getConfiguration throws.
      Configuration configuration = (Configuration)this.configurations.get(name);
      if (configuration == null) {
         return null;
      } else if (type == (PropertyHolder.modelRealizerClass == null ? (PropertyHolder.modelRealizerClass = PropertyHolder.loadClass("b.f.e6")) : PropertyHolder.modelRealizerClass)) {
         return configuration.modelRealizer;
      } else if (type == (PropertyHolder.placerClass == null ? (PropertyHolder.placerClass = PropertyHolder.loadClass("b.f.jf")) : PropertyHolder.placerClass)) {
         return configuration.placer;
      } else if (type == (PropertyHolder.edgeRealizerClass == null ? (PropertyHolder.edgeRealizerClass = PropertyHolder.loadClass("b.f.hF")) : PropertyHolder.edgeRealizerClass)) {
         return configuration.edgeRealizer;
      } else if (type == (PropertyHolder.portRealizerClass == null ? (PropertyHolder.portRealizerClass = PropertyHolder.loadClass("b.f.gF")) : PropertyHolder.portRealizerClass)) {
         return configuration.portRealizer;
      } else if (type == (PropertyHolder.labelRealizerClass == null ? (PropertyHolder.labelRealizerClass = PropertyHolder.loadClass("b.f.ie")) : PropertyHolder.labelRealizerClass)) {
         return configuration.labelRealizer;
      } else if (type == (PropertyHolder.segmentClass == null ? (PropertyHolder.segmentClass = PropertyHolder.loadClass("b.f.j")) : PropertyHolder.segmentClass)) {
         return configuration.segment;
      } else if (type == (PropertyHolder.bendRealizerClass == null ? (PropertyHolder.bendRealizerClass = PropertyHolder.loadClass("b.f.k2")) : PropertyHolder.bendRealizerClass)) {
         return configuration.bendRealizer;
      } else if (type == (PropertyHolder.arrowRealizerClass == null ? (PropertyHolder.arrowRealizerClass = PropertyHolder.loadClass("b.f.j3")) : PropertyHolder.arrowRealizerClass)) {
         return configuration.arrowRealizer;
      } else if (type == (PropertyHolder.visitorClass == null ? (PropertyHolder.visitorClass = PropertyHolder.loadClass("b.f.fE")) : PropertyHolder.visitorClass)) {
         return configuration.visitor;
      } else if (type == (PropertyHolder.edgeStyleClass == null ? (PropertyHolder.edgeStyleClass = PropertyHolder.loadClass("b.f.kt")) : PropertyHolder.edgeStyleClass)) {
         return configuration.edgeStyle;
      } else if (type == (PropertyHolder.edgeBaseClass == null ? (PropertyHolder.edgeBaseClass = PropertyHolder.loadClass("b.f.by")) : PropertyHolder.edgeBaseClass)) {
         return configuration.edgeBase;
      } else if (type == (PropertyHolder.nodeRealizerClass == null ? (PropertyHolder.nodeRealizerClass = PropertyHolder.loadClass("b.f.b.R")) : PropertyHolder.nodeRealizerClass)) {
         return configuration.nodeRealizer;
      } else if (type == (PropertyHolder.shapeRealizerClass == null ? (PropertyHolder.shapeRealizerClass = PropertyHolder.loadClass("b.f.cQ")) : PropertyHolder.shapeRealizerClass)) {
         return configuration.shapeRealizer;
      } else if (type == (PropertyHolder.refresherClass == null ? (PropertyHolder.refresherClass = PropertyHolder.loadClass("b.f.h")) : PropertyHolder.refresherClass)) {
         return configuration.refresher;
      } else if (type == (PropertyHolder.sizeRealizerClass == null ? (PropertyHolder.sizeRealizerClass = PropertyHolder.loadClass("b.f.bd")) : PropertyHolder.sizeRealizerClass)) {
         return configuration.sizeRealizer;
      } else if (type == (PropertyHolder.textRealizerClass == null ? (PropertyHolder.textRealizerClass = PropertyHolder.loadClass("b.f.iB")) : PropertyHolder.textRealizerClass)) {
         return configuration.textRealizer;
      } else {
         // Any type that matches none of the seventeen slots also ends in null.
         return type == (PropertyHolder.propertyRealizerClass == null ? (PropertyHolder.propertyRealizerClass = PropertyHolder.loadClass("b.f.ew")) : PropertyHolder.propertyRealizerClass) ? configuration.propertyRealizer : null;
      }
   }

   Configuration getDefault() {
      // Returns the shared DEFAULT configuration; this class never fills in its slots.
      return this.defaultConfiguration;
   }

   Configuration getConfiguration(String name) {
      long key = keyMask ^ 0x6adc20581a9cL;
      Configuration configuration = (Configuration)this.configurations.get(name);
      // Missing names are rejected here, so applyConfiguration fails before it touches the holder.
      if (configuration == null) {
         throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
      } else {
         return configuration;
      }
   }

   public void applyConfiguration(PropertyHolder holder, String name) {
      Configuration configuration = this.getConfiguration(name);
      // An identical Configuration is not applied again, so the refresher and the change
      // notification run only when the configuration actually switches.
      if (holder.configuration != configuration) {
         holder.configuration = configuration;
         refreshNode(holder);
      }

   }

   /**
    * Returns the live view built in the constructor, not a snapshot.
    */
   public Set getConfigurationNames() {
      return this.configurationNames;
   }

   /**
    * Holders whose configuration came from this name keep it; only later lookups stop finding it.
    */
   public void unregister(String name) {
      this.configurations.remove(name);
   }

   static void refreshNode(PropertyHolder holder) {
      // The refresher slot is optional; when it is set, it runs before invalidate and
      // notifyChanged, so the notification comes after it.
      h refresher = holder.configuration.refresher;
      if (refresher != null) {
         refresher.refresh(holder);
      }

      holder.invalidate();
      // notifyChanged runs after invalidate, so anything notified finds the holder already
      // invalidated.
      holder.notifyChanged();
   }

   static void assignConfiguration(PropertyHolder holder, String name, Map entries) {
      // The Configuration is built from entries without being registered, and the holder is always
      // refreshed, even when equal slots were set before.
      holder.configuration = buildConfiguration(name, entries);
      refreshNode(holder);
   }

   private static Configuration buildConfiguration(String name, Map entries) {
      long key = keyMask ^ 0x45377ff954cfL;
      // A Class key missing from entries leaves its slot null. A value of the wrong type throws
      // ClassCastException here, and a null entries map throws NullPointerException.
      Configuration configuration = new Configuration(name);
      // HashMap lookups with Class keys compare by identity, so values must be keyed by the exact
      // slot class, not by a subclass.
      configuration.modelRealizer = (e6)entries.get((PropertyHolder.modelRealizerClass == null ? (PropertyHolder.modelRealizerClass = PropertyHolder.loadClass("b.f.e6")) : PropertyHolder.modelRealizerClass));
      configuration.placer = (jf)entries.get((PropertyHolder.placerClass == null ? (PropertyHolder.placerClass = PropertyHolder.loadClass("b.f.jf")) : PropertyHolder.placerClass));
      configuration.edgeRealizer = (hF)entries.get((PropertyHolder.edgeRealizerClass == null ? (PropertyHolder.edgeRealizerClass = PropertyHolder.loadClass("b.f.hF")) : PropertyHolder.edgeRealizerClass));
      configuration.portRealizer = (gF)entries.get((PropertyHolder.portRealizerClass == null ? (PropertyHolder.portRealizerClass = PropertyHolder.loadClass("b.f.gF")) : PropertyHolder.portRealizerClass));
      configuration.labelRealizer = (ie)entries.get((PropertyHolder.labelRealizerClass == null ? (PropertyHolder.labelRealizerClass = PropertyHolder.loadClass("b.f.ie")) : PropertyHolder.labelRealizerClass));
      configuration.segment = (j)entries.get((PropertyHolder.segmentClass == null ? (PropertyHolder.segmentClass = PropertyHolder.loadClass("b.f.j")) : PropertyHolder.segmentClass));
      configuration.bendRealizer = (k2)entries.get((PropertyHolder.bendRealizerClass == null ? (PropertyHolder.bendRealizerClass = PropertyHolder.loadClass("b.f.k2")) : PropertyHolder.bendRealizerClass));
      configuration.arrowRealizer = (j3)entries.get((PropertyHolder.arrowRealizerClass == null ? (PropertyHolder.arrowRealizerClass = PropertyHolder.loadClass("b.f.j3")) : PropertyHolder.arrowRealizerClass));
      configuration.visitor = (fE)entries.get((PropertyHolder.visitorClass == null ? (PropertyHolder.visitorClass = PropertyHolder.loadClass("b.f.fE")) : PropertyHolder.visitorClass));
      configuration.edgeStyle = (kt)entries.get((PropertyHolder.edgeStyleClass == null ? (PropertyHolder.edgeStyleClass = PropertyHolder.loadClass("b.f.kt")) : PropertyHolder.edgeStyleClass));
      configuration.edgeBase = (by)entries.get((PropertyHolder.edgeBaseClass == null ? (PropertyHolder.edgeBaseClass = PropertyHolder.loadClass("b.f.by")) : PropertyHolder.edgeBaseClass));
      configuration.nodeRealizer = (app.graphtree.R)entries.get((PropertyHolder.nodeRealizerClass == null ? (PropertyHolder.nodeRealizerClass = PropertyHolder.loadClass("b.f.b.R")) : PropertyHolder.nodeRealizerClass));
      configuration.shapeRealizer = (cQ)entries.get((PropertyHolder.shapeRealizerClass == null ? (PropertyHolder.shapeRealizerClass = PropertyHolder.loadClass("b.f.cQ")) : PropertyHolder.shapeRealizerClass));
      configuration.refresher = (h)entries.get((PropertyHolder.refresherClass == null ? (PropertyHolder.refresherClass = PropertyHolder.loadClass("b.f.h")) : PropertyHolder.refresherClass));
      configuration.sizeRealizer = (bd)entries.get((PropertyHolder.sizeRealizerClass == null ? (PropertyHolder.sizeRealizerClass = PropertyHolder.loadClass("b.f.bd")) : PropertyHolder.sizeRealizerClass));
      configuration.textRealizer = (iB)entries.get((PropertyHolder.textRealizerClass == null ? (PropertyHolder.textRealizerClass = PropertyHolder.loadClass("b.f.iB")) : PropertyHolder.textRealizerClass));
      configuration.propertyRealizer = (ew)entries.get((PropertyHolder.propertyRealizerClass == null ? (PropertyHolder.propertyRealizerClass = PropertyHolder.loadClass("b.f.ew")) : PropertyHolder.propertyRealizerClass));
      return configuration;
   }

   /**
    * Other classes can reach the private no-argument constructor only through this package-private
    * one, which takes a ConstructorMarker.
    */
   RealizerConfigurations(ConstructorMarker marker) {
      this();
   }
}
