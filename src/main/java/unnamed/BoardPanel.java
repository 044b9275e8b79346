/*
 * A strip board view whose board type is fixed at construction and whose stripboard selection can
 * be swapped. Its editor comes from asking the board type for the board of the current selection,
 * so getModel and getBoard return the same thing. A listener attachment starts once the component
 * joins a hierarchy and stops when it leaves; it revalidates on refresh and repaints on reset.
 */
package unnamed;

public abstract class BoardPanel extends StripBoardView {
    private Stripboard selection;
    private BoardType boardType;
    private ListenerAttachment listener;

    public BoardPanel(BoardType type, SelectionModel settings) {
        super(settings);
        // rejects null
        type.getClass();
        this.boardType = type;

        listener = new ListenerAttachment() {
            @Override
            public void refresh() {
                try {
                    BoardPanel.this.revalidate();
                } catch (BoardException unused) {
                }
            }

            @Override
            public void reset() {
                try {
                    BoardPanel.this.repaint();
                } catch (BoardException unused) {
                }
            }
        };
    }

    @Override
    public void addNotify() {
        try {
            super.addNotify();
            // Listening starts only after super.addNotify, so refresh and reset calls arrive once
            // the component is in a hierarchy.
            this.listener.startListening();
        } catch (BoardException unused) {
        }
    }

    @Override
    public void removeNotify() {
        try {
            super.removeNotify();
            this.listener.stopListening();
        } catch (BoardException unused) {
        }
    }

    @Override
    public BoardType getBoardType() {
        return this.boardType;
    }

    @Override
    public Stripboard getStripboard() {
        // Null until setSelection is first called.
        return this.selection;
    }

    public void setSelection(Stripboard selection) {
        try {
            this.selection = selection;
        } catch (BoardException unused) {
        }
    }

    @Override
    public StripViewCollection getModel() {
        return this.getBoard();
    }

    @Override
    public StripViewEditor getBoard() {
        try {
            return this.boardType.boardFor(this.selection);
        } catch (BoardException unused) {
            return null;
        }
    }
}
