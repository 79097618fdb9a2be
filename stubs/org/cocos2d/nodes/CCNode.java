// Stand-in for cocos2d-android's org.cocos2d.nodes.CCNode (the scene-graph node), written from the game's call sites: no drawing.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Children are kept by z, then in the order they were added. Actions
 * and schedules given before the node runs start when it enters; the director steps them only
 * while the node is in the running tree.
 */
public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	private int tag = kCCNodeTagInvalid;
	private int zOrder;
	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private Object userData;
	private final CGPoint position = CGPoint.zero();
	private final CGPoint anchorPoint = CGPoint.zero();
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private int opacity = 255;
	/** Content size, unscaled. */
	protected final CGSize contentSize = CGSize.getZero();
	/**
	 * True for layers, scenes and menus: the position places the local origin and the anchor is
	 * only the pivot of scale and rotation.
	 */
	protected boolean ignoreAnchorPointForPosition;
	private boolean isRunning;

	private final ArrayList<Entry> actions = new ArrayList<Entry>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();

	/** An action given to this node, and the frame it started in. */
	private static class Entry {
		CCAction action;
		boolean started;
		boolean removed;
		int frame = -1;
	}

	/** A schedule: public void name(float dt) on this node. */
	private static class Timer {
		String name;
		Method method;
		float interval;
		float elapsed;
		boolean removed;
		int frame;
	}

	public CCNode() {
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder);
	}

	/**
	 * Adds child at z. A child already here is only moved to z; a child whose parent was merely
	 * set is taken over. A running parent enters the child.
	 */
	public void addChild(CCNode child, int z) {
		if (child.parent != null && child.parent != this)
			child.parent.removeChild(child, false);
		if (children.remove(child)) {
			insert(child, z);
			return;
		}
		child.parent = this;
		insert(child, z);
		if (isRunning) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	private void insert(CCNode child, int z) {
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	/**
	 * Detaches child; cleanup stops its actions and schedules (and those of its descendants).
	 */
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null)
			return;
		boolean wasChild = children.remove(child);
		if (wasChild && child.isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		if (child.parent == this)
			child.parent = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	/**
	 * Detaches this node with cleanup; no-op once detached.
	 */
	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	public void reorderChild(CCNode child, int z) {
		if (children.remove(child))
			insert(child, z);
	}

	public int getZOrder() {
		return zOrder;
	}

	/**
	 * The first child with this tag, or null.
	 */
	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	/**
	 * The live list of children.
	 */
	public ArrayList<CCNode> getChildren() {
		return children;
	}

	public void setParent(CCNode parent) {
		this.parent = parent;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	/** A copy of the position. */
	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	/** The live position; read it only. */
	public CGPoint getPositionRef() {
		return position;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.x = x;
		anchorPoint.y = y;
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	/** The x scale (both axes are alike unless set apart). */
	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Degrees, clockwise. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	/** Clamped to 0..255. */
	public void setOpacity(int o) {
		opacity = o < 0 ? 0 : (o > 255 ? 255 : o);
	}

	public int getOpacity() {
		return opacity;
	}

	public void setContentSize(CGSize size) {
		contentSize.width = size.width;
		contentSize.height = size.height;
	}

	/** A copy of the unscaled content size. */
	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** The live content size; read it only. */
	public CGSize getContentSizeRef() {
		return contentSize;
	}

	/**
	 * {a, b, c, d, tx, ty}: parent x = a*x + c*y + tx, parent y = b*x + d*y + ty.
	 */
	private float[] nodeToParent() {
		double r = Math.toRadians(rotation);
		float cos = rotation == 0 ? 1 : (float) Math.cos(r);
		float sin = rotation == 0 ? 0 : (float) Math.sin(r);
		float a = scaleX * cos, b = -scaleX * sin, c = scaleY * sin, d = scaleY * cos;
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		float tx = position.x - (a * ax + c * ay), ty = position.y - (b * ax + d * ay);
		if (ignoreAnchorPointForPosition) {
			tx += ax;
			ty += ay;
		}
		return new float[] { a, b, c, d, tx, ty };
	}

	private float[] nodeToWorld() {
		float[] m = nodeToParent();
		for (CCNode p = parent; p != null; p = p.parent) {
			float[] q = p.nodeToParent();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
					q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	/**
	 * The content rect in the parent's space, axis-aligned.
	 */
	public CGRect getBoundingBox() {
		float[] m = nodeToParent();
		float w = contentSize.width, h = contentSize.height;
		float[] xs = { m[4], m[0] * w + m[4], m[2] * h + m[4], m[0] * w + m[2] * h + m[4] };
		float[] ys = { m[5], m[1] * w + m[5], m[3] * h + m[5], m[1] * w + m[3] * h + m[5] };
		float minX = xs[0], maxX = xs[0], minY = ys[0], maxY = ys[0];
		for (int i = 1; i < 4; i++) {
			minX = Math.min(minX, xs[i]);
			maxX = Math.max(maxX, xs[i]);
			minY = Math.min(minY, ys[i]);
			maxY = Math.max(maxY, ys[i]);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * A world (GL) point in this node's space, where (0,0) is its bottom-left corner.
	 */
	public CGPoint convertToNodeSpace(float x, float y) {
		float[] m = nodeToWorld();
		float det = m[0] * m[3] - m[1] * m[2];
		x -= m[4];
		y -= m[5];
		return CGPoint.ccp((m[3] * x - m[2] * y) / det, (m[0] * y - m[1] * x) / det);
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		return convertToNodeSpace(p.x, p.y);
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Enters this node and its children; starts the actions and schedules given before.
	 */
	public void onEnter() {
		isRunning = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.onEnter();
		int frame = CCDirector.sharedDirector().frame;
		for (Timer t : timers)
			t.frame = frame;
		for (Entry e : new ArrayList<Entry>(actions)) {
			e.frame = frame;
			if (!e.started && !e.removed) {
				e.started = true;
				e.action.start(this);
			}
		}
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.onExit();
	}

	/**
	 * Stops the actions and schedules of this node and its descendants.
	 */
	public void cleanup() {
		stopAllActions();
		for (Timer t : timers)
			t.removed = true;
		timers.clear();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	/**
	 * Runs action on this node: now if running, else when it enters.
	 */
	public void runAction(CCAction action) {
		Entry e = new Entry();
		e.action = action;
		actions.add(e);
		if (isRunning) {
			e.started = true;
			e.frame = CCDirector.sharedDirector().frame;
			action.start(this);
		}
	}

	/**
	 * Stops the actions present now; actions run later are kept.
	 */
	public void stopAllActions() {
		ArrayList<Entry> old = new ArrayList<Entry>(actions);
		actions.clear();
		for (Entry e : old) {
			e.removed = true;
			if (e.started)
				e.action.stop();
		}
	}

	/** Calls public void name(float dt) every frame. */
	public void schedule(String name) {
		schedule(name, 0);
	}

	/**
	 * Calls public void name(float dt) every interval seconds (the first call after one
	 * interval); each call adds a timer of its own, also for a name already scheduled.
	 */
	public void schedule(String name, float interval) {
		Timer t = new Timer();
		t.name = name;
		t.interval = interval;
		t.frame = CCDirector.sharedDirector().frame;
		for (Method m : getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (m.getName().equals(name) && p.length == 1 && p[0] == float.class) {
				m.setAccessible(true);
				t.method = m;
				break;
			}
		}
		timers.add(t);
	}

	/** Removes one timer of this name, the earliest scheduled. */
	public void unschedule(String name) {
		for (Timer t : timers) {
			if (t.name.equals(name)) {
				t.removed = true;
				timers.remove(t);
				return;
			}
		}
	}

	/**
	 * One frame of this node: schedules, then actions, then tick. Nothing given during this
	 * frame is stepped in it.
	 */
	void step(float dt, int frame) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!isRunning)
				return;
			if (t.removed || t.frame == frame)
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				if (t.method != null)
					CCCallFuncN.invoke(t.method, this, Float.valueOf(elapsed));
			}
		}
		for (Entry e : new ArrayList<Entry>(actions)) {
			if (!isRunning)
				return;
			if (e.removed || !e.started || e.frame == frame)
				continue;
			e.action.step(dt);
			if (!e.removed && e.action.isDone()) {
				e.removed = true;
				actions.remove(e);
				e.action.stop();
			}
		}
		if (isRunning)
			tick(dt);
	}

	/**
	 * Per-frame hook for engine nodes, called while running.
	 */
	protected void tick(float dt) {
	}

	/**
	 * Draws this node, then its visible children; nothing is drawn here.
	 */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		draw(gl);
		for (CCNode c : new ArrayList<CCNode>(children))
			c.visit(gl);
	}

	public void draw(GL10 gl) {
	}

	public String toString() {
		return "<" + getClass().getSimpleName() + " tag=" + tag + " pos=" + position + " size="
				+ contentSize + " scale=" + scaleX + "," + scaleY + " rot=" + rotation + ">";
	}
}
