/*
 * Callback interface that receives Line2D segments one at a time.
 */
package app.table;

import java.awt.geom.Line2D;

interface LineConsumer
{
	public void accept(Line2D line);
}
