package unnamed;

/**
 * Wraps an OutlineList as a TaskSource. Every lookup that raises OutlineException answers null, so
 * callers see a failure the same way as "no task".
 */
public class GroupModel implements TaskSource
{
	private static final LogService.Log logger;
	private OutlineList outline;
	
	static
	{
		LogService.Log tempLog = null;
		try
		{
			tempLog = LogService.getInstance().getLogger(GroupModel.class);
		} catch (OutlineException e)
		{
			
		}
		logger = tempLog;
	}
	
	public GroupModel(OutlineList outline)
	{
		this.outline = null;
		this.outline = outline;
		logger.info("Searching strips");
	}

	@Override
	public StripView3 getCurrentTask()
	{
		try
		{
			StripView3 root = this.outline.getFirst();
			if (root == null)
			{
				return root;
			}
			// The root only signals that the outline has content. Whether the tracker or the item
			// index supplies the current task depends on hasNodes().
			return this.outline.hasNodes() ? this.outline.getTracker().getCurrentTask() : this.outline.getItemIndex().getCurrentTask();
		}
		catch (OutlineException e)
		{
		}
		return null;
	}

	@Override
	public StripView3 setCurrentTask(StripView3 task)
	{
		try
		{
			if (task == getPreviousTask())
			{
				return null;
			}
			task = this.outline.getNext(task);
			if (task != null)
			{
				// entries of sheet type 3 are stepped over
				if (task.getSheetType() == 3)
				{
					task = this.outline.getNext(task);
				}
			}
			return task;
		}
		catch (OutlineException e)
		{
		}
		return null;
	}

	@Override
	public StripView3 insertBefore(StripView3 task)
	{
		if (task == getCurrentTask())
		{
			return null;
		}
		task = this.outline.getPrevious(task);
		if (task != null)
		{
			if (task.getSheetType() == 3)
			{
				task = this.outline.getPrevious(task);
			}
		}
		return task;
	}

	@Override
	public StripView3 getPreviousTask()
	{
		try
		{
			return this.outline.getLast();
		}
		catch (OutlineException e)
		{
		}
		return null;
	}

	@Override
	public StripView3 getNextTask()
	{
		try
		{
			StripView3 task = getCurrentTask();
			// Walks forward to the first sheet-type-2 node. Returns null if none is found.
			while ((task != null) && (task.getSheetType() != 2))
			{
				task = setCurrentTask(task);
			}
			return task;
		}
		catch (OutlineException e)
		{
		}
		return null;
	}

	@Override
	public StripView3 insertAfter(StripView3 task)
	{
	    try {
		task = setCurrentTask(task);
		while ((task != null) && (task.getSheetType() != 2)) {
		    task = setCurrentTask(task);
		}
		return task;
	    }
	    catch (OutlineException e) {
	    }
	    return null;
	}

	@Override
	public StripView3 removeTask(StripView3 node)
	{
		StripView3 task = insertBefore(node);
		// Walks backward from node to the nearest earlier sheet-type-2 node.
		while ((task != null) && (task.getSheetType() != 2))
		{
			task = insertBefore(task);
		}
		return task;
	}

	@Override
	public StripView3 getLastTask()
	{
		try
		{
			StripView3 task = getPreviousTask();
			while ((task != null) && (task.getSheetType() != 2))
			{
				task = insertBefore(task);
			}
			return task;
		}
		catch (OutlineException e)
		{
		}
		return null;
	}
}
