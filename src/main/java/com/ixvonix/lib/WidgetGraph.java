/*
 * Orders layout widgets for solving and positions the ones flagged solveDirectly straight from
 * their anchors. getSortedWidgets walks depth-first from every widget without that flag, following
 * helper children and anchor targets other than the parent. It collects reached widgets in visit
 * order and leaves the rest in unsortedWidgets. solveRemaining then places those leftovers through
 * solveAnchors, which resolves each anchored-to widget before reading its position.
 * getSortedWidgets must therefore run before solveRemaining. Chain sets and layer lists are kept
 * per orientation, with 0 for horizontal and 1 for vertical.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetGraph {
    public int horizontalLayer = -1;
    public int verticalLayer = -1;
    public boolean optimizeEnabled = false;

    public List<LayoutWidget> widgets;
    public final int[] layerIndex = new int[]{-1, -1};
    public List<LayoutWidget> horizontalLayers = new ArrayList<>();
    public List<LayoutWidget> verticalLayers = new ArrayList<>();
    public HashSet<LayoutWidget> horizontalChains = new HashSet<>();
    public HashSet<LayoutWidget> verticalChains = new HashSet<>();

    /**
     * Filled once by getSortedWidgets in visit order, while unsortedWidgets gets the input widgets
     * the walk never reached.
     */
    public List<LayoutWidget> sortedWidgets = new ArrayList<>();
    public List<LayoutWidget> unsortedWidgets = new ArrayList<>();
    public WidgetGraph(List<LayoutWidget> widgets, boolean optimizeEnabled) {
        this.widgets = widgets;
        this.optimizeEnabled = optimizeEnabled;
    }

    public WidgetGraph(List<LayoutWidget> widgets){
        this.widgets = widgets;
    }
    /**
     * Preorder walk: a widget is appended before its neighbours, and its visited flag, which stays
     * set afterwards, stops cycles and duplicates. Isolated widgets are listed but not followed.
     * Helpers recurse into their first widgetCount children, and every connected anchor leads to
     * its target's owner unless that owner is the parent.
     */
    private void visit(ArrayList<LayoutWidget> list, LayoutWidget layoutWidget) {
        if (layoutWidget.visited) {
            return;
        }
        list.add(layoutWidget);
        layoutWidget.visited = true;
        if (layoutWidget.isIsolated()) {
            return;
        }
        if (layoutWidget instanceof HelperWidget) {
            HelperWidget helper = (HelperWidget) layoutWidget;
            int count = helper.widgetCount;
            for (int i = 0; i < count; i++) {
                visit(list, helper.widgets[i]);
            }
        }
        int i = 0;
        int count2 = layoutWidget.anchors.length;
        while (i < count2) {
            Anchor origin = layoutWidget.anchors[i].target;
            if (origin != null) {
                LayoutWidget target = origin.owner;
                if (!(origin == null || target == layoutWidget.getParent())) {
                    visit(list, target);
                }
            }
            i++;
        }
    }
    /**
     * Only widgets flagged solveDirectly and not isolated are positioned. Any other target is left
     * as it is, so its current position is what the widgets anchored to it read.
     */
    private void solveAnchors(LayoutWidget widget) {
        int right;
        int bottom;
        if (widget.solveDirectly) {
            if (widget.isIsolated()) {
                return;
            }
            boolean isRightConnected = widget.rightAnchor.target != null;
            boolean isBottomConnected = widget.bottomAnchor.target != null;
            Anchor horizontalTarget;
            // A connected right anchor takes precedence over the left one.
            if (isRightConnected) {
                horizontalTarget = widget.rightAnchor.target;
            } else {
                horizontalTarget = widget.leftAnchor.target;
            }
            if (horizontalTarget != null) {
                LayoutWidget target2 = horizontalTarget.owner;
                if (!target2.resolved) {
                    solveAnchors(target2);
                }
                // The reference x is the owner's right edge for a RIGHT anchor, its left x for
                // LEFT, and 0 for any other type or when there is no target.
                if (horizontalTarget.type == Anchor.Type.RIGHT) {
                    LayoutWidget target3=horizontalTarget.owner;
                    right=target3.positionX+target3.getWidth();
                } else if (horizontalTarget.type == Anchor.Type.LEFT) {
                    right=horizontalTarget.owner.positionX;
                } else{
                    right = 0;
                }
            }else{
                right = 0;
            }
            // When right-anchored, the right edge sits one margin before the reference; otherwise
            // it is the reference plus left margin plus width. Anchoring left to a RIGHT anchor of
            // a widget at x 10 and width 50, with margin 8 and width 20, gives right = 60 + 8 + 20
            // = 88 and bounds 68 to 88.
            if (isRightConnected) {
                right-=widget.rightAnchor.getMargin();
            } else {
                right+=widget.leftAnchor.getMargin()+widget.getWidth();
            }
            widget.setHorizontalBounds(right-widget.getWidth(),right);
            Anchor baselineTarget = widget.baselineAnchor.target;
            // A baseline connection overrides the top and bottom anchors: top = owner y + owner
            // baseline distance − own baseline distance. The widget is then marked resolved and
            // the method returns.
            if (baselineTarget != null) {
                LayoutWidget target = baselineTarget.owner;
                if (!target.resolved) {
                    solveAnchors(target);
                }
                LayoutWidget baselineOwner = baselineTarget.owner;
                int baselineTop= baselineOwner.positionY + baselineOwner.baselineDistance - widget.baselineDistance;
                widget.setVerticalBounds(baselineTop,widget.height+baselineTop);
                widget.resolved = true;
                return;
            }
            // Without a matching vertical target the vertical position starts from zero.
            bottom = 0;
            // Same pattern with BOTTOM and TOP: a top anchored to a TOP anchor at y 100 with
            // margin 4 and height 30 gives bottom 134 and top 104.
            Anchor verticalTarget = isBottomConnected ? widget.bottomAnchor.target : widget.topAnchor.target;
            if (verticalTarget != null) {
                LayoutWidget target4 = verticalTarget.owner;
                if (!target4.resolved) {
                    solveAnchors(target4);
                }
                if (verticalTarget.type == Anchor.Type.BOTTOM) {
                    LayoutWidget target5=verticalTarget.owner;
                    bottom = target5.positionY + target5.getHeight();
                } else if (verticalTarget.type == Anchor.Type.TOP) {
                    bottom = verticalTarget.owner.positionY;
                }
            }
            if (isBottomConnected) {
                bottom-=widget.bottomAnchor.getMargin();
            } else {
                bottom+=widget.topAnchor.getMargin()+widget.getHeight();
            }
            int top=bottom-widget.getHeight();
            widget.setVerticalBounds(top, bottom);
            widget.resolved = true;
        }
    }

    public void addToChain(LayoutWidget chain, int orientation) {
        // Any orientation other than 0 or 1 is ignored here, and getLayers and getChainSet return
        // null for it.
        if (orientation == 0) {
            horizontalChains.add(chain);
        } else if (orientation == 1) {
            verticalChains.add(chain);
        }
    }
    public List<LayoutWidget> getLayers(int orientation) {
        if (orientation == 0) {
            return horizontalLayers;
        }
        if (orientation == 1) {
            return verticalLayers;
        }
        return null;
    }

    public Set<LayoutWidget> getChainSet(int orientation) {
        if (orientation == 0) {
            return horizontalChains;
        }
        if (orientation == 1) {
            return verticalChains;
        }
        return null;
    }

    public List<LayoutWidget> getSortedWidgets() {
        // A non-empty result is returned as is, so the walk runs once per graph; an empty result
        // is rebuilt on every call.
        if(!sortedWidgets.isEmpty()){
            return sortedWidgets;
        }
        for (int i = 0, count = widgets.size(); i < count; i++) {
            LayoutWidget widget = widgets.get(i);
            // solveDirectly widgets are not used as starting points, but the walk can still reach
            // them through anchors or helpers.
            if (!widget.solveDirectly) {
                visit((ArrayList<LayoutWidget>) sortedWidgets, widget);
            }
        }
        unsortedWidgets.clear();
        unsortedWidgets.addAll(widgets);
        // removeAll matches by equals, leaving in unsortedWidgets only the widgets the walk never
        // reached.
        unsortedWidgets.removeAll(sortedWidgets);
        return sortedWidgets;
    }

    /**
     * Relies on getSortedWidgets having filled unsortedWidgets; before that the list is empty and
     * nothing is positioned.
     */
    public void solveRemaining(){
        for (int i = 0, size=unsortedWidgets.size(); i < size; i++) {
            solveAnchors(unsortedWidgets.get(i));
        }
    }
}
