/*
 * Groups four growable lists, sources, targets, ends and candidates, each created empty with an
 * initial capacity of 120.
 */
package layout.hierarchic.incremental;

import java.util.ArrayList;
import java.util.List;

final class NodeBuckets {
	final List sources, targets, ends, candidates;
	
	NodeBuckets() {
		this.sources = new ArrayList(120);
		this.targets = new ArrayList(120);
		this.ends = new ArrayList(120);
		this.candidates = new ArrayList(120);		
	}
		
}
