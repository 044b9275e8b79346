/*
 * Base schedule listener whose two hooks do nothing until a subclass overrides them. register and
 * unregister add it to or remove it from the component helper, returning it for chaining or null
 * on StartupException. A close calls refreshState; a rename or change calls updateActions first,
 * then refreshState.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class ElementListenerBase implements ScheduleListener2 {

		public ElementListenerBase register() {
				try {
						SchedulerApp.getComponentHelper().addListener(ScheduleListener2.class, this);
				} catch (StartupException starture) {
						return null;
				}
				return this;
		}

		public ElementListenerBase unregister() {
				try {
						SchedulerApp.getComponentHelper().removeListener(ScheduleListener2.class, this);
				} catch (StartupException starture) {
						return null;
				}
				return this;
		}

		@Override
		public void scheduleOpened(ScheduleEvent event) {
		}

		@Override
		public void scheduleClosed(ScheduleEvent event) {
				try {
						refreshState(event);
				} catch (StartupException starture) {
				}
		}

		@Override
		public void scheduleRenamed(ScheduleEvent event) {
				try {
						updateActions(event);
						refreshState(event);
				} catch (StartupException starture) {
				}
		}

		@Override
		public void scheduleChanged(ScheduleEvent event) {
				try {
						updateActions(event);
						refreshState(event);
				} catch (StartupException starture) {
				}
		}

		/**
		 * Empty hook, run before refreshState on rename and change events.
		 */
		public void updateActions(ScheduleEvent event) {
		}

		public void refreshState(ScheduleEvent event) {
		}
}
