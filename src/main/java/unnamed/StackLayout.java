/*
 * Stacks shapes vertically. addNode is called for every shape before one call to layoutAll.
 * layoutAll sorts the shapes by top and links each to the earlier shapes that overlap it
 * horizontally, keeping its smallest gap to them and listing the visible ones as children. Each
 * visible shape is then moved to the lowest bottom among its placed children plus that gap; placed
 * flags are never cleared, so a layout is used once.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * A vertical stacking layout: each visible shape is moved below the visible
 * shapes above it that overlap it horizontally, keeping its smallest gap to them.
 */
public class StackLayout {

    /**
     * Maps each shape to its node of original bounds, links and state.
     */
    private HashMap nodes;
    
    /**
     * Top of the stack; it starts at 0 and only changes for a negative top, so tops 40 and 100
     * leave it at 0.
     */
    private double minY;
    
    private ArrayList items;
    
    /**
     * Used to get render bounds while placing.
     */
    private Graphics2D graphics;
    
    /**
     * Construct a new StackLayout.
     */
    public StackLayout(Graphics2D graphics) {
        this.graphics = graphics;
        nodes = new HashMap();
    }

    /**** Method ******************************************************* 
      * Method Name: addNode
    *******************************************************************/
    public void addNode(CanvasShape item, boolean playable) {
        // Adding the same shape again replaces its node.
        try { 
            // The final geometry is computed later from the other nodes in the layout.

            nodes.put(item, new Node2(item, playable));
            minY = Math.min(minY, item.getBounds2().getY());
            
        } catch (LayoutFault3 e) { 
    		}
    }
    
    public void layoutAll() {
    
    		ArrayList items = new ArrayList(nodes.keySet());
    		// Sorted with compareByTop, so each shape is linked only to the shapes sorted before
    		// it.
    		Collections.sort(items, CanvasShape.compareByTop);
		
    		for (CanvasShape t : (ArrayList<CanvasShape>) items) {
    			Node2 node = getNode(t);
    			for (CanvasShape e : (ArrayList<CanvasShape>) items) {
    				// Stops at the shape itself, so only earlier shapes are compared.
    				if (e == t) break;
    				Node2 enode = getNode(e);
    				
    				// Strict overlap: spans 0 to 50 and 50 to 100 touch but are not linked.
    				if (Node2.getLeft(enode) < Node2.getRight(node) &&
    				    Node2.getLeft(node) <  Node2.getRight(enode)) {
    			    	node.link(e, enode);
    				}
    			}
    		}
    		
    		for (CanvasShape item : (ArrayList<CanvasShape>) items) {
    			Node2 node = getNode(item);
    			// Shapes with no visible earlier overlap get gap 0 and so sit at minY, even if an
    			// invisible shape gave them a finite gap.
    			if (Node2.getChildren(node) == null) {
    				Node2.setGap(node, 0.0);
    			}
    		}

        // Layout nodes.

        for (CanvasShape item : (Set<CanvasShape>) nodes.keySet()) {
            layoutNode(item);
        }   
    }
        
    /**
     * Children are always shapes sorted earlier, so the recursion ends; the placed flag stops a
     * shape being moved twice, and invisible shapes are never moved.
     */
    private final void layoutNode(CanvasShape item) {
        Node2 node = getNode(item);     

        if (Node2.isVisible(node) && Node2.isPlaced(node) == false) {

            double max = minY;
            
            if (Node2.getChildren(node) != null) {
	            	int count = Node2.getChildren(node).size();
	            	for (int i = 0; i < count; i++) {
	            		CanvasShape child = (CanvasShape) Node2.getChildren(node).get(i);
	            		layoutNode(child);
		            	// Reads the child's bounds after it is placed, so its new bottom is used.
		            	Rectangle2D bnds = child.getRenderBounds(graphics, false);
		            	max = Math.max(max, bnds.getY() + bnds.getHeight());
	            	}
            }
            
            // Finally, set the geometry of the item, using the
            // largest stack position.
            Rectangle2D bnds = item.getRenderBounds(graphics, false);
            double startx = bnds.getX();
            // Children ending at 80 and 120 with gap 10 give a new top of 130.
            double starty = max + Node2.getGap(node);
            
            // Keeps the shape's x, width and height; only its vertical position changes.
            item.setEndpoints(
                new Point2D.Double(startx, starty),
                new Point2D.Double(startx + bnds.getWidth(), starty + bnds.getHeight())
            );
            Node2.setPlaced(node, true);
        }
    }
    
    private final Node2 getNode(CanvasShape item){
        try { 
            return (Node2) nodes.get(item);
            
        } catch (LayoutFault3 e) { 
            return null;
    		}
    }

    private static class Node2 { 
        
        /**
         * Bounds are captured when the node is made; later moves don't update them.
         */
        public Node2(CanvasShape item, boolean visible) { 
            Rectangle2D bnds = item.getBounds2();

            this.visible = visible;
            this.top    = bnds.getY();
            this.bottom = bnds.getY() + bnds.getHeight();

            this.left   = bnds.getX();
            this.right  = bnds.getX() + bnds.getWidth();
            
            // Infinite until linked; layoutAll sets it to 0 for every node without children, and a
            // node with children always has a finite gap.
            this.gap = Double.POSITIVE_INFINITY;
        }

		public void link(CanvasShape item, Node2 brick) {
			// Invisible shapes never become children, but they still lower the gap below.
			if (brick.visible) {
				if (children == null) {
					children = new ArrayList();
				}
				children.add(item);			
			}
			// Top 100 over a bottom of 80 gives 20; over a bottom of 120 the shapes overlap and it
			// is clamped to 0.
			double val = top - brick.bottom;
			if (val < 0.0) {
				val = 0.0;
			}
			// Keeps the smallest gap over all linked shapes.
			gap = Math.min(gap, val);
		}
		
		public static double getLeft(Node2 node) {
			return node.left;
		}
		
		public static double getRight(Node2 node) {
			return node.right;
		}
		
		public static ArrayList getChildren(Node2 node) {
			return node.children;
		}
		
		public static double setGap(Node2 node, double value) {
			try {
				node.gap = value;
        		return value;
            
        } catch (LayoutFault3 e) { 
            return 0.0;
    		}
		}
		
        public static double getGap(Node2 node){
            return node.gap;
        }
        
        public static boolean isVisible(Node2 node) {
        		return node.visible;
        }
        
        public static boolean isPlaced(Node2 node){
        		return node.placed;
        }

        public static boolean setPlaced(Node2 node, boolean value){
            try { 
                node.placed = value;
                return value;
                
            } catch (LayoutFault3 e) { 
                return false;
        		}
        }

		// Only visible nodes are placed, and only they push other nodes down.
        private boolean visible;
        
        // True after a node has been laid out.
        private boolean placed;
        
        private ArrayList children;
        
        private double top;
        private double bottom;
        private double left;
        private double right;
        
        // The distance below all parent items to put this node.
        private double gap;
    }
}
