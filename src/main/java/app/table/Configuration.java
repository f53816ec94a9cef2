/*
 * Groups one named set of realizer slots: the name is fixed at construction, while every slot
 * field is package-visible, mutable and null until assigned.
 */
package app.table;

/** A named node-realizer configuration, one field per slot. */
class Configuration {
   final String name;
   e6 modelRealizer;
   jf placer;
   hF edgeRealizer;
   gF portRealizer;
   ie labelRealizer;
   j segment;
   k2 bendRealizer;
   j3 arrowRealizer;
   fE visitor;
   kt edgeStyle;
   by edgeBase;
   app.graphtree.R nodeRealizer;
   cQ shapeRealizer;
   h refresher;
   bd sizeRealizer;
   iB textRealizer;
   ew propertyRealizer;

   Configuration(String name) {
      this.name = name;
   }
}
