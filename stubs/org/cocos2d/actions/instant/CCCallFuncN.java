// Stand-in for cocos2d-android's org.cocos2d.actions.instant.CCCallFuncN, written from the game's call sites: calls
// target.selector(node) by reflection.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Calls public void selector(Object sender) on the target, with the node running the action as
 * sender. A null target, a null or empty selector, or a missing method does nothing.
 */
public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callTarget;
	private final String selector;
	private boolean called;

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		this.callTarget = target;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		called = false;
	}

	public void update(float t) {
		if (called)
			return;
		called = true;
		perform(callTarget, selector, target);
	}

	/**
	 * Calls the public one-parameter method selector of target with sender, if there is one.
	 */
	public static void perform(Object target, String selector, Object sender) {
		if (target == null || selector == null || selector.length() == 0)
			return;
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (m.getName().equals(selector) && p.length == 1 && !p[0].isPrimitive()
					&& (sender == null || p[0].isInstance(sender))) {
				m.setAccessible(true);
				invoke(m, target, sender);
				return;
			}
		}
	}

	/**
	 * Calls m on target with arg, passing on what the method throws.
	 */
	public static void invoke(Method m, Object target, Object arg) {
		try {
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
