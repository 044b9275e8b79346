/*
 * Declares eight abstract methods, each returning a StripView3; four take a StripView3 argument
 * and the other four take none.
 */
package unnamed;

/**
 * Navigation and editing of linked StripView3 nodes.
 */
public interface TaskSource {
	
	public StripView3 getCurrentTask();
	
	public StripView3 setCurrentTask(StripView3 obj);

	public StripView3 insertBefore(StripView3 obj);

	public StripView3 getPreviousTask();

	public StripView3 getNextTask();

	public StripView3 insertAfter(StripView3 obj);

	public StripView3 removeTask(StripView3 obj);
	
	public StripView3 getLastTask();
	
}
