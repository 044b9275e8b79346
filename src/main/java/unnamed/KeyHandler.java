/*
 * Turns key presses on the board view into selection moves. keyPressed hands each event to
 * handleKeyEvent, which maps Home, End, the arrow keys and Page Up/Down to the view's selection
 * methods, and Escape to cancelAction. The view field must be set, through setView or directly,
 * before the first key event arrives.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles key presses that move the selection around the board view.
 */

public class KeyHandler extends KeyAdapter
{
	/**
	 * Starts null; every key action dereferences it.
	 */
	public BoneyardPanel view = null;

	public void setView( BoneyardPanel aView )
	{
		try
		{
			view = aView;
		}
		catch( KeyAbort ex )
		{
		}
	}

	@Override
	public void keyPressed( KeyEvent aEvent )
	{
		try
		{
			handleKeyEvent( aEvent );
		}
		catch( KeyAbort ex )
		{
		}
	}

	/**
	 * Up and left both step back within the run, and down and right both step forward; only Home,
	 * End and the paging keys use other selectors.
	 */
	public void moveUp()
	{
		try
		{
			view.selectPrevInRun();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void moveDown()
	{
		try
		{
			view.selectNextInRun();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void moveRight()
	{
		try
		{
			view.selectNextInRun();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void moveLeft()
	{
		try
		{
			view.selectPrevInRun();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void goHome()
	{
		try
		{
			view.selectFirstStrip();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void goEnd()
	{
		try
		{
			view.selectLastStrip();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void pageUp()
	{
		try
		{
			view.selectPreviousStrip();
		}
		catch( KeyAbort ex )
		{
		}
	}

	public void pageDown()
	{
		try
		{
			view.selectNextStrip();
		}
		catch( KeyAbort ex )
		{
		}
	}

	/**
	 * Clears the selection and repaints, then resets the application clipboard only when it holds
	 * stripboard strips.
	 */
	public void cancelAction()
	{
		view.clearSelection();
		view.repaint();
		ApplicationClipboard tracker = ApplicationClipboard.getInstance();
		if( tracker.isAvailable( TransferType.STRIPBOARD_STRIPS ) )
		tracker.reset();
	}

	public void handleKeyEvent( KeyEvent aEvent )
	{
		try
		{
			view.getStripList();
			view.getFirstVisibleIndex();
			view.getVisibleCount();
			view.getOrientation();
			view.getVerticalScrollBar();
			view.getHorizontalViewport();
			view.getHorizontalViewport();
			// The character cases compare key codes: '!' is 33 (VK_PAGE_UP), '"' 34
			// (VK_PAGE_DOWN), '#' 35 (VK_END), '%' 37 (VK_LEFT), '&' 38 (VK_UP), '\'' 39
			// (VK_RIGHT) and '(' 40 (VK_DOWN). Other keys fall through with no effect.
			switch( aEvent.getKeyCode() )
			{
				case KeyEvent.VK_HOME:
					goHome();

					break;

				case '#':
					goEnd();

					break;

				case '&':
					moveUp();

					break;

				case '(':
					moveDown();

					break;

				case '\'':
					// With Ctrl or Meta held, the right and left arrows return without moving the
					// selection.
					if( aEvent.isControlDown() || aEvent.isMetaDown() ) return;
					moveRight();

					break;

				case '!':
					pageUp();

					break;

				case '"':
					pageDown();

					break;

				case '%':
					if( aEvent.isControlDown() || aEvent.isMetaDown() ) return;
					moveLeft();

					break;

				case KeyEvent.VK_ESCAPE:
					cancelAction();

					break;
			}

		}
		catch( KeyAbort ex )
		{
		}
	}
}
