package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Панель-сетка из клеток
 */
public class GridPanel extends JPanel {
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	
	public Dimension cellSize; // размеры клеток
	public GridCell selected = null; // выбраная клетка
	private Font font = SwingUtil.getDerivedFont("TextField", 9); // шрифт в панели
	private GridCell cells[] = null ; // массив клеток
	public int rows = 1,columns = 1;// число рядов, число столбцов
	public int cellWidth,// ширина 1 клетки
	cellHeight, // высота 1 клетки
	gap = 0;// отступ между клеток
	
	// задать ряды,столбцы, ширину и высоту клетки, ее отступ
	public GridPanel(int rows, int columns, int cellWidth, int cellHeight, int gap) {
		super();

		this.rows = rows;
		this.columns = columns;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.gap = gap;
		// Cells are stored row by row. Cell (row k, column j) is at k * columns + j. With 4
		// columns, row 2 column 1 is index 9.
		cells = new GridCell[this.rows * this.columns];
		// No layout manager. Cell positions come only from the coordinates computed below.
		this.setLayout(null);
		this.cellSize = new Dimension(this.cellWidth, this.cellHeight);// создадим размер
		int x, y, index;
		// расставить клетки
		for (int k = 0; k < this.rows; k++) {
			x = 0;
			// Each row starts one cell height plus gap below the previous one. With height 20 and
			// gap 2, row 3 starts at y = 66.
			y = k * (this.cellSize.height + this.gap);
			// поставить в своем ряду клетки
			for (int j = 0; j < this.columns; j++) {
				index = k * this.columns + j;// номер ячейки
				this.cells[index] = new GridCell(x, y, this.cellSize, index);
				// Same step horizontally. With width 30 and gap 2, column 2 starts at x = 64.
				x += this.cellSize.width + this.gap;
			}
		}
		// добавим событий
		addMouseListener(new ClickHandler());
	}

	/**
	 * On press, selects the first cell that contains the point. On release, reports the selection.
	 */
	class ClickHandler extends MouseInputAdapter
	{
		// проверить все ли клетки и если была нажата, то выбрать ее
		public void mousePressed(MouseEvent me)
		{
			try {
				// The old selection is cleared before hit-testing, so a press outside every cell
				// leaves nothing selected.
				clearSelection(); // сбросить
				selected = null; // сброс все
				// The break makes only the first matching cell selected when cells overlap.
				for (int k= 0;k < GridPanel.this.getCells(GridPanel.this).length; k++)// по всем клеткам
					if (GridPanel.this.getCells(GridPanel.this)[k].contains(me.getPoint()))
					{ selected = GridPanel.this.getCells(GridPanel.this)[k]; selected.highlighted = true; onCellSelected(selected); break;}
				
				// Repaints so that the changed highlight becomes visible.
				repaint(); // обновим
			} catch (GridPanelException ex) { return; }
		}
		// событие отжатие,
		public void mouseReleased(MouseEvent me){ try { onCellReleased(selected); repaint(); } catch (GridPanelException ex) { return; } }
	}
	
	/**
	 * Returns the panel's own array. Changes to it change the panel.
	 */
	public static GridCell[] getCells(GridPanel paramCells){return paramCells.cells;}
	
	// просто отрисовать сетку
	public void paintComponent(Graphics g){
		try {
			super.paintComponent(g);
			g.setFont(font);
			// Cells are painted in index order, so a later cell draws over an earlier one where
			// they overlap.
			for (int k = 0; k < cells.length; k++) cells[k].paint(g,k);
		} catch (GridPanelException ex) { return; }
	}

	// получить i клетку или null
	public GridCell getCell( int number ) { try { return number >= this.cells.length?null:this.cells[number]; } catch (GridPanelException ex) { return null; } }
	
	// получить выбраную клетку
	public GridCell getSelected(){ return this.selected; }
	
	// очистить выбор со всех клеток
	public void clearSelection(){ try { for (int k = 0; k < this.cells.length; k++) this.cells[k].highlighted = false;this.selected = null; } catch (GridPanelException ex) { return; } }
	
	// установить цвет клетоки
	public void setCellColor(int number,Color color){ try { if(number >= this.cells.length) return; this.cells[number].foreground = color; } catch (GridPanelException ex) { return; } }
	
	// установить звет выбора клетки
	public void setCellHighlight(int number, Color c){ try { if(number >= this.cells.length)return; this.cells[number].background = c; } catch (GridPanelException ex) { return; } }
	
	//внутренне событие при нажатие на клетку
	public void onCellSelected(GridCell cell) {}
	//внутренне событие при отжатие от клетки
	public void onCellReleased(GridCell cell) {}
}
