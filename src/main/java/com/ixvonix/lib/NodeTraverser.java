package com.ixvonix.lib;

import java.util.Iterator;

/**
 * Do a depth-first walk through nodes.
 * <p>
 * Use this class to walk through multiple nodes, or a single node.
 * <p>
 * E.g.
 * <pre>
 *     DomNodeVisitor visitor;
 *     // .. set up the visitor...
 *     NodeTraverser traverser = new NodeTraverser(visitor);
 *     traverser.traverse(root); // walk through root and all its children
 * </pre>
 *
 * @see DomNodeVisitor
 * @see DomNodeFilter
 */
public class NodeTraverser {
    public DomNodeVisitor visitor;

    /**
     * Create a new traverser.
     *
     * @param visitor a class implementing the {@link DomNodeVisitor} interface, to be called when visiting each node.
     */
    public NodeTraverser(DomNodeVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * Start a depth-first traverse of the root and all of its descendants.
     *
     * @param root the root node point to traverse.
     */
    public void traverse(DomNode root) {
        traverse(visitor, root);
    }

    /**
     * Filtering walk without recursion. head runs on entry and tail on leave. STOP returns at
     * once. SKIP_CHILDREN still gets tail. REMOVE detaches the node after moving past it.
     */
    public static DomNodeFilter.FilterResult walk(DomNodeFilter visitor, DomNode root) {
        DomNode node = root;
        int depth = 0;

        while (node != null) {
            DomNodeFilter.FilterResult result = visitor.head(node, depth);

            if (result == DomNodeFilter.FilterResult.STOP)
                return result;

            // Walk into children
            if (result == DomNodeFilter.FilterResult.CONTINUE && node.size() > 0) {
                node = node.child(0);
                ++depth;
                continue;
            }

            // Climbs while at a last sibling. tail runs only when the previous result was CONTINUE
            // or SKIP_CHILDREN.
            while (node.nextSibling() == null && depth > 0) {
                if (result == DomNodeFilter.FilterResult.CONTINUE || result == DomNodeFilter.FilterResult.SKIP_CHILDREN) {
                    result = visitor.tail(node, depth); // No more children, so move back up.
                    if (result == DomNodeFilter.FilterResult.STOP)
                        return result;
                }

                DomNode prev = node; // in case we need to remove it.
                node = node.parentNode(); // move up to the parent.
                depth--;
                // Detaching only after node has moved up keeps parentNode valid for the walk.
                if (result == DomNodeFilter.FilterResult.REMOVE) {
                    prev.detach(); //  and remove it
                }
                result = DomNodeFilter.FilterResult.CONTINUE; // reset so we don't re-run
            }

            // Leave the current node
            if (result == DomNodeFilter.FilterResult.CONTINUE || result == DomNodeFilter.FilterResult.SKIP_CHILDREN) {
                result = visitor.tail(node, depth);
                if (result == DomNodeFilter.FilterResult.STOP)
                    return result;
            }

            // The walk ends at root, so siblings of root are never visited.
            if (node == root)
                return result; // stop at the root

            // nextSibling is read before the detach, so removing a node does not end the walk
            // early.
            DomNode prev = node; // in case we need to remove it.
            node = node.nextSibling();

            if (result == DomNodeFilter.FilterResult.REMOVE) {
                prev.detach(); //  and remove it
            }
        }
        return DomNodeFilter.FilterResult.CONTINUE;
    }

    /**
     * Perform a depth-first filtering walk over the given nodes.
     *
     * @param nodes the nodes to walk
     */
    public static void walkAll(DomNodeFilter visitor, DomElements nodes) {
        // Each node is walked separately; a STOP from any of them ends the whole run.
        Checks.notNull(visitor);
        Checks.notNull(nodes);

        for (DomElement node : nodes) {
            if (walk(visitor, node) == DomNodeFilter.FilterResult.STOP) {
                break;
            }
        }
    }

    /**
     * Same order as walk, but the visitor cannot stop or prune. Every node gets head, then tail
     * after all its children.
     */
    public static void traverse(DomNodeVisitor visitor, DomNode root) {
        DomNode node = root;
        int depth = 0;

        while (node != null) {
            visitor.head(node, depth);

            // Walk into children
            if (node.size() > 0) {
                node = node.child(0);
                ++depth;
            } else {
                // At a leaf, the finished levels are closed first, then this node's tail runs
                // before its sibling is visited.
                while (node.nextSibling() == null && depth > 0) {
                    // no next sibling, so move up the tree
                    visitor.tail(node, depth);
                    depth--;
                    node = node.parentNode();
                }

                visitor.tail(node, depth);
                // Stops at root, so siblings of the starting node are not visited.
                if (node == root) {
                    break;
                }

                node = node.nextSibling();
            }
        }
    }

    /**
     * Perform a depth-first traversal of the given nodes with the visitor.
     *
     * @param nodes the nodes to walk
     */
    public static void traverseAll(DomNodeVisitor visitor, DomElements nodes) {
        Checks.notNull(visitor);
        Checks.notNull(nodes);

        // Unlike walkAll, nothing can stop this loop early.
        for (DomElement node : nodes) {
            traverse(visitor, node);
        }
    }
}
