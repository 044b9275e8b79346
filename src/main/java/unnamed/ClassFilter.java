package unnamed;

import java.awt.Component;

/**
 * A basic filter for AWT components, which currently only supports matching against the target component's <code>Class</code>.
 */
public class ClassFilter implements ComponentMatcher {

	/**
	 * The array is stored as given. Later changes to it by the caller change what matches.
	 */
	private Class acceptedClasses[];

	/**
	 * Creates a new class filter, which will test against the given classes.
	 *
	 * @param acceptedClasses
	 *            An array of <code>Class</code> objects.
	 */
	public ClassFilter(Class acceptedClasses[]) {

		this.acceptedClasses = acceptedClasses;
	}

	/**
	 * Creates a new class filter, which will test against the given class.
	 *
	 * @param class1
	 *            A <code>Class</code>.
	 */
	public ClassFilter(Class class1) {

		acceptedClasses = new Class[] { class1 };
	}

	/**
	 * Creates a new class filter, which will test against the given classes.
	 *
	 * @param class1
	 *            A <code>Class</code>.
	 * @param class2
	 *            A <code>Class</code>.
	 */
	public ClassFilter(Class class1, Class class2) {

		acceptedClasses = new Class[] { class1, class2 };
	}

	/**
	 * Creates a new class filter, which will test against the given classes.
	 *
	 * @param class1
	 *            A <code>Class</code>.
	 * @param class2
	 *            A <code>Class</code>.
	 * @param class3
	 *            A <code>Class</code>.
	 */
	public ClassFilter(Class class1, Class class2, Class class3) {

		acceptedClasses = new Class[] { class1, class2, class3 };
	}

	// ComponentMatcher methods -------------------------------------------------------

	public boolean matches(Component component) {

		try {
			// A component matches if it is an instance of any listed class, including subclasses
			// and implementors. An empty array matches nothing. A null component never matches,
			// and a null entry throws NullPointerException.
			for (int x = 0; x < acceptedClasses.length; x++) {
				if (acceptedClasses[x].isInstance(component)) {
					return true;
				}
			}

			return false;
		}
		catch (FilterException e) {
		}

		return false;
	}
}
