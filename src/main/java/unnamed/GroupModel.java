package unnamed;

/**
 * Wraps a StripOutline as a TaskSource. Every lookup that raises OutlineException answers null, so
 * callers see a failure the same way as "no task".
 */
public class GroupModel implements TaskSource
{
	private static final LogService.Log logger;
	private StripOutline outline;
	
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
	
	public GroupModel(StripOutline outline)
	{
		this.outline = null;
		this.outline = outline;
		logger.info("Searching strips");
	}

	@Override
	public TaskNode getCurrentTask()
	{
		try
		{
			TaskNode root = this.outline.getRootTask();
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
	public TaskNode setCurrentTask(TaskNode task)
	{
		try
		{
			if (task == getPreviousTask())
			{
				return null;
			}
			task = StripOutline.nextOf(task);
			if (task != null)
			{
				// entries of sheet type 3 are stepped over
				if (task.getSheetType() == 3)
				{
					task = StripOutline.nextOf(task);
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
	public TaskNode insertBefore(TaskNode task)
	{
		if (task == getCurrentTask())
		{
			return null;
		}
		task = StripOutline.previousOf(task);
		if (task != null)
		{
			if (task.getSheetType() == 3)
			{
				task = StripOutline.previousOf(task);
			}
		}
		return task;
	}

	@Override
	public TaskNode getPreviousTask()
	{
		try
		{
			return this.outline.getHeadTask();
		}
		catch (OutlineException e)
		{
		}
		return null;
	}

	@Override
	public TaskNode getNextTask()
	{
		try
		{
			TaskNode task = getCurrentTask();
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
	public TaskNode insertAfter(TaskNode task)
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
	public TaskNode removeTask(TaskNode node)
	{
		TaskNode task = insertBefore(node);
		// Walks backward from node to the nearest earlier sheet-type-2 node.
		while ((task != null) && (task.getSheetType() != 2))
		{
			task = insertBefore(task);
		}
		return task;
	}

	@Override
	public TaskNode getLastTask()
	{
		try
		{
			TaskNode task = getPreviousTask();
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
