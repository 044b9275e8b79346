/*
 * Shows a strip header view inside a scroll pane whose viewport snaps to a grid, with an optional
 * row header panel beside it. The current stripboard decides whether the row header is visible,
 * and a property listener on that board refreshes it when "HeaderBoardHidden" changes. onResult
 * reconfigures the row header, grid size and scroll steps for each new strip layout, and addNotify
 * and removeNotify bind and unbind the scroll keys to the owning action catalog. Most other
 * methods delegate to the header view and turn a BoardPanelAbortException into null, false or no
 * effect.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public abstract class BoardScrollPanel
    extends DisplayPanel
    implements ResultListener {
  /**
   * The stripboard last passed to setStripboard; headerBoardListener stays registered only on this
   * board.
   */
  private Stripboard selection;
  private StripHeaderView boardView;
  private StripRowsPanel rowHeader;
  private JScrollPane scrollPane;
  /**
   * Ignores every property change except "HeaderBoardHidden", which triggers a row header
   * visibility update.
   */
  private PropertyChangeListener
    headerBoardListener =
      new PropertyChangeListener() {

    @Override
    public void propertyChange(PropertyChangeEvent event) {

      if (event.getPropertyName().equals(
        "HeaderBoardHidden"))
        refreshRowHeader(BoardScrollPanel.this);
    }
  };

  public BoardScrollPanel(
      BoardType boardType,
      SelectionModel selectionModel) {
    // A null board type is rejected before any child component is built.
    if (boardType == null)
      throw new NullPointerException();

    setLayout(new BorderLayout());

    boardView = new StripHeaderView(
      boardType, selectionModel);
    rowHeader = new StripRowsPanel();
    // JScrollPane calls createViewport while it is being constructed, so the viewport is a
    // SnappingViewport from the start; onResult relies on this when it casts getViewport().
    scrollPane = new JScrollPane(
      new ScrollablePanel(
        new DropIndicatorPanel(boardView))) {

      @Override
      public JViewport createViewport() {
        try {
          return new SnappingViewport();
        } catch (BoardPanelAbortException exception) {
          return null;
        }
      }
    };

    add(scrollPane, BorderLayout.CENTER);
  }

  @Override
  public void addNotify() {
    try {
      super.addNotify();

      ActionCatalog
        catalog =
          ScheduleTaskUtils
          .findOwnerGroup(this);

      ActionMap actionMap = scrollPane.getActionMap();

      // Scroll key names are mapped to the catalog's actions, replacing the pane's default
      // scrolling for those keys.
      actionMap.put("scrollHome",
        catalog.homeAction);
      actionMap.put("scrollEnd",
        catalog.endAction);
      actionMap.put("unitScrollUp",
        catalog.previousAction);
      actionMap.put("unitScrollDown",
        catalog.nextAction);
      // Left and right reuse the previous and next actions, so horizontal unit scrolling does the
      // same as vertical unit scrolling.
      actionMap.put("unitScrollLeft",
        catalog.previousAction);
      actionMap.put("unitScrollRight",
        catalog.nextAction);
      actionMap.put("scrollUp",
        catalog.pagePreviousAction);
      actionMap.put("scrollDown",
        catalog.pageNextAction);
    } catch (BoardPanelAbortException exception) {
    }
  }

  @Override
  public void removeNotify() {
    try {
      super.removeNotify();
      // resetKeyboardActions removes the pane's local key bindings, including the catalog actions
      // put in addNotify; adding the panel again rebinds them.
      scrollPane.resetKeyboardActions();
    } catch (BoardPanelAbortException exception) {
    }
  }

  @Override
  public ActionContext getStatus() {
    // The header view itself serves as the ActionContext for actions on this panel.
    return boardView;
  }

  public BoardType getBoardType() {
    try {
      return boardView.getBoardType();
    } catch (BoardPanelAbortException exception) {
      return null;
    }
  }

  public Stripboard getSelection2() {
    return selection;
  }

  @Override
  public void setStripboard(Stripboard board) {

    // The listener is moved only when the board actually changes, so setting the same board twice
    // never registers it twice; the view and row header are refreshed either way.
    if (selection != board) {
      if (selection != null)
        selection.removePropertyChangeListener(headerBoardListener);

      if (board != null)
        board.addPropertyChangeListener(headerBoardListener);
    }
    selection = board;
    boardView.setSelection(board);
    updateRowHeader();
  }

  @Override
  public void onResult(StripLayout strip) {

    if (strip != null) {
      // shiftBack is applied to the object clone returns, not to the argument itself.
      strip = (StripLayout) strip.clone();
      strip.shiftBack();
    }
    boardView.onResult(strip);
    rowHeader.setStrip(strip);
    rowHeader.scrollTo(
      boardView.getHeaderRowCount() - 1,
      boardView.getWidth());

    Container corner = null;
    // Both grid sizes start at the item height and one is then set to 1. With an item height of 20
    // and orientation 0, the grid becomes rows 20 and columns 1 and a row header corner is added;
    // otherwise rows become 1, columns 20, and no row header is shown.
    int columnWidth = boardView.getItemHeight();
    int rowHeight = columnWidth;

    if (strip != null
        && strip.getOrientation() == 0) {
      // The corner takes the row header's current size, or 0 by 0 when the row header is hidden,
      // so hiding it collapses the row header area.
      corner = new JComponent() {

        @Override
        public Dimension getPreferredSize() {
          try {
            Component component =
              getComponent(0);

            if (component.isVisible())
              return component.getSize();
            else
              return new Dimension(0, 0);
          } catch (BoardPanelAbortException exception) {
            return null;
          }
        }
      };
      corner.add(rowHeader);
      columnWidth = 1;

    } else {
      rowHeight = 1;
    }
    // With a null corner the row header viewport is emptied, clearing any row header from a
    // previous layout.
    scrollPane.setRowHeaderView(corner);
    ((SnappingViewport) scrollPane
      .getViewport()).setGridSize(
      rowHeight, columnWidth);

    // A Scrollable view supplies its own scroll increments, so fixed unit steps are set only for a
    // view that is not Scrollable.
    if (!(boardView instanceof Scrollable)) {
      scrollPane.getHorizontalScrollBar()
        .setUnitIncrement(rowHeight);
      scrollPane.getVerticalScrollBar()
        .setUnitIncrement(columnWidth);
    }
    revalidate();
  }

  @Override
  public StripViewCollection getSelection() {
    try {
      return boardView.getModel();
    } catch (BoardPanelAbortException exception) {
      return null;
    }
  }

  @Override
  public <T extends ValueSupplier> void showItems(Iterable<T> items) {
    try {
      boardView.scrollToItem(items);
    } catch (BoardPanelAbortException exception) {
    }
  }

  @Override
  public void refresh() {
    try {
      boardView.requestFocusInWindow();
    } catch (BoardPanelAbortException exception) {
    }
  }

  public void setEditing(boolean editing) {
    try {
      boardView.setSelectionListening(editing);
    } catch (BoardPanelAbortException exception) {
    }
  }

  public boolean isBoardReady() {
    try {
      return boardView.isSelectionListening();
    } catch (BoardPanelAbortException exception) {
      return false;
    }
  }

  @Override
  public CompositeList getGroups() {
    try {
      return boardView.createItemList();
    } catch (BoardPanelAbortException exception) {
      return null;
    }
  }

  private final void updateRowHeader() {
    try {
      // With no stripboard the row header stays hidden.
      boolean hidden = true;

      if (selection != null)
        hidden = selection.isHideHeader();

      rowHeader.setVisible(!hidden);
      revalidate();
    } catch (BoardPanelAbortException exception) {
    }
  }

  /**
   * Called by headerBoardListener to rerun the row header update for the given panel.
   */
  public static void refreshRowHeader(
      BoardScrollPanel panel) {
    panel.updateRowHeader();
  }
}
