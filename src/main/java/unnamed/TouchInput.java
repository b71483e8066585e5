/*
 * Turns pointer events into virtual key presses on Device.pad by testing them against a shared
 * list of Sprite regions. Each processInput call shifts the point by the stored offset, clears the
 * last event's edge flags, and runs handleEntry for each registered entry and, for presses only,
 * for an optional extra array in raw coordinates. It then advances the pooled PointerSlot objects
 * and sends a pad press or release for each edge, dropping released pointers from the pool.
 * endFrame turns the touches gathered so far into each entry's fired flag. All state is static,
 * the entry list and pool share one lock, and initPool must come before any event that creates a
 * pointer.
 */
package unnamed;

import java.util.Vector;

public class TouchInput {

	/**
	 * Number of pointer slots tracked per sprite and per pointer; every per-slot loop runs up to
	 * this count, so slot 0 is the only one while it is 1.
	 */
	private static int slotCount = 1;
	/**
	 * Pointer origin subtracted from incoming coordinates before they are tested against
	 * registered entries.
	 */
	static int offsetX;
	static int offsetY;

	/**
	 * While false, press and release follow a single-slot rule; when true, a pointer stays down
	 * until no slot holds it.
	 */
	private static boolean multiTouch ;
	private static Vector entries;
	/**
	 * Guards the entry list and the pool reset; processInput, endFrame, resetAll and both removers
	 * enter it, while the count and collect methods do not.
	 */
	private static final Object lock = new Object();
	/**
	 * The first poolCount entries of pool are active pointers, and poolIndex maps an indexOf code
	 * to its position in pool, or -1. Pointer objects past poolCount are kept for reuse.
	 */
	private static PointerSlot[] pool;
	private static int poolCount;
	private static int[] poolIndex;

	private TouchInput() {
	}

	public static void syncOffset() {
		setOffset(Device.pad.originX(), Device.pad.originY());
	}

	public static void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Mode 0 counts every entry, and any other mode counts entries with exactly that mode; with no
	 * list the result is 0.
	 */
	public static int countOfType(byte mode) {
		int cnt = 0;
		if (entries != null) {
			if (mode == 0) {
				cnt = entries.size();
			} else {
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					Sprite s = (Sprite) entries.elementAt(i);
					if (s.mode != mode) {
						continue;
					}
					cnt++;
				}
			}
		}
		return cnt;
	}

	/**
	 * Copies matching entries in list order and stops when dst is full, returning how many were
	 * written; mode 0 matches all.
	 */
	public static int collectOfType(Sprite[] dst, byte mode) {
		int cnt = 0;
		if (dst != null && entries != null) {
			int n = entries.size();
			for (int i = 0; i < n; i++) {
				if (cnt >= dst.length) {
					break;
				}
				Sprite s = (Sprite) entries.elementAt(i);
				if (!(mode == 0 || s.mode == mode)) {
					continue;
				}
				dst[cnt] = s;
				cnt++;
			}
		}
		return cnt;
	}

	public static boolean removeEntry(Sprite s) {
		boolean ok = false;
		synchronized (lock) {
			if (entries != null) {
				ok = entries.removeElement(s);
				if (ok) {
					// A removed sprite loses its touched and latched arrays.
					s.touched = null;
					s.latched = null;
				}
			}
		}
		return ok;
	}

	public static int removeOfType(byte mode) {
		int cnt = 0;
		// Codes outside 1..63, -64..-1 and 127 remove nothing, and mode 0 drops the whole list
		// while still returning 0.
		if (!(mode == 0 || ((mode != 0 && mode < 64 && mode >= -64) || mode == 0 || mode == 127))) {
			return 0;
		}
		synchronized (lock) {
			if (entries == null) {
			} else if (mode == 0) {
				entries = null;
			} else {
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					Sprite s = (Sprite) entries.elementAt(i);
					if (s.mode != mode) {
						continue;
					}
					entries.removeElementAt(i);
					s.touched = null;
					s.latched = null;
					cnt++;
					// Stepping i and n back re-examines the element that shifted into position i
					// after the removal.
					i--;
					n--;
				}
			}
		}
		return cnt;
	}


	public static boolean invert(boolean v) {
		return !v;
	}

	public static void initPool() {
		// The arrays are allocated only once, but the offset is resynced on every call;
		// findPointer reads poolIndex, so this must run before any pointer is created.
		if (pool == null) {
			pool = new PointerSlot[128];
			poolIndex = new int[128];
			for (int i = 0; i < 128; i++) {
				poolIndex[i] = -1;
			}
		}
		syncOffset();
	}

	public static void processInput(int slot, int x, int y, boolean pressed, boolean down, Sprite[] dst) {
		if (entries == null && dst == null) {
			return;
		}
		// Registered entries are tested in offset-adjusted coordinates, while the dst array below
		// gets lx + offsetX, which is the raw x again.
		int lx = x - offsetX;
		int ly = y - offsetY;
		// Edge flags from the previous event are cleared so that only this event can set them.
		for (int i = 0; i < poolCount; i++) {
			PointerSlot s = pool[i];
			s.pressed = false;
			s.released = false;
		}
		boolean any = false;
		synchronized (lock) {
			if (entries != null) {
				any = true;
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					Sprite s = (Sprite) entries.elementAt(i);
					s.touched[slot] = false;
					if (!pressed && s.touchType == 1) {
						s.latched[slot] = false;
					}
					handleEntry(slot, lx, ly, pressed, down, s, true);
					// Code 127 entries own their pointer slot, so they update it here directly
					// rather than through the pool loops below.
					if (s.mode == 127 && s.active) {
						if (pressed) {
							updateSlot(slot, s.slot);
						} else {
							releaseSlot(slot, s.slot);
						}
						updateAfterRelease(s);
					}
				}
			}
			if (dst != null) {
				any = true;
				int n = dst.length;
				int hx = lx + offsetX;
				int hy = ly + offsetY;
				for (int i = 0; i < n; i++) {
					handleEntry(slot, hx, hy, pressed, down, dst[i], false);
				}
			}
		}
		// A press updates the pool slots only when some list was processed; a release always runs.
		if (pressed) {
			if (any) {
				releasePressed(slot);
			}
		} else {
			releaseReleased(slot);
		}
		// Pressed slots send a key press to the pad, and released ones send a release and leave
		// the pool. removePointer moves the last active slot into position i, so i is stepped back
		// to examine it.
		for (int i = 0; i < poolCount; i++) {
			PointerSlot s = pool[i];
			if (s.pressed) {
				Device.pad.press(s.id);
			} else if (s.released) {
				Device.pad.release(s.id);
				removePointer(s.id);
				i--;
			}
		}
	}

	private static void updateAfterRelease(Sprite s) {
		if (s.slot.pressed) {
			// The hold count is capped at 127, and justReleased becomes true only on the release
			// that ends a hold.
			if (s.holdCount < 127) {
				s.holdCount++;
			}
			s.wasHeld = true;
			s.justReleased = false;
		} else if (s.slot.released) {
			s.active = false;
			if (s.wasHeld) {
				s.justReleased = true;
				s.wasHeld = false;
			}
		}
	}

	private static void releasePressed(int slot) {
		for (int i = 0; i < poolCount; i++) {
			updateSlot(slot, pool[i]);
		}
	}

	private static void updateSlot(int slot, PointerSlot s) {
		// In multi-touch mode a lifted slot releases the pointer only when no other slot still
		// holds it, and a press is reported only when the pointer was not already down.
		if (multiTouch) {
			if (!s.pressed) {
				s.slotDown[slot] = false;
				if (s.down) {
					s.released = true;
					for (int j = 0; j < slotCount; j++) {
						if (j != slot && s.slotDown[j]) {
							s.released = false;
							break;
						}
					}
				}
			} else {
				s.slotDown[slot] = true;
				s.pressed = !s.down;
			}
		} else {
			// In single-slot mode a press is an edge: with down false, pressed stays true and down
			// becomes true; a second press while down clears pressed, and no press while down sets
			// released.
			s.released = s.down && !s.pressed;
			s.pressed &= !s.down;
		}
		s.down |= s.pressed;
	}

	private static void releaseReleased(int slot) {
		for (int i = 0; i < poolCount; i++) {
			releaseSlot(slot, pool[i]);
		}
	}

	private static void releaseSlot(int slot, PointerSlot s) {
		// A down pointer is released and cleared unless, in multi-touch mode, another slot still
		// holds it; a pointer that is not down never reports a release.
		if (s.down) {
			s.released = true;
			if (multiTouch) {
				s.slotDown[slot] = false;
				for (int j = 0; j < slotCount; j++) {
					if (j != slot && s.slotDown[j]) {
						s.released = false;
						break;
					}
				}
			}
			if (s.released) {
				s.pressed = false;
				s.down = false;
			}
		} else {
			s.released = false;
		}
	}

	public static void endFrame() {
		synchronized (lock) {
			if (entries != null) {
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					Sprite s = (Sprite) entries.elementAt(i);
					if (multiTouch) {
						// An entry fires this frame if a release set pending or any tracked slot
						// touched it, slot 0 alone in single-slot mode; pending lasts only one
						// frame.
						s.fired = s.pending || hasOtherSlot(s.touched, null, -1);
					} else {
						s.fired = s.pending || s.touched[0];
					}
					s.pending = false;
					if (s.mode == 127) {
						s.advance();
					}
				}
			}
		}
	}

	public static void resetAll() {
		synchronized (lock) {
			// Each held pointer gets a pad release before the pool is emptied, so no key stays
			// pressed on the pad, and the pointer objects stay in the array for reuse.
			if (poolCount > 0) {
				int n = poolIndex.length;
				for (int i = 0; i < n; i++) {
					if (poolIndex[i] >= 0) {
						poolIndex[i] = -1;
					}
				}
				for (int i = 0; i < poolCount; i++) {
					PointerSlot s = pool[i];
					if (s.down) {
						Device.pad.release(s.id);
					}
				}
				poolCount = 0;
			}
			if (entries != null) {
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					Sprite s = (Sprite) entries.elementAt(i);
					s.pending = false;
					s.fired = false;
					for (int j = 0; j < slotCount; j++) {
						s.touched[j] = false;
						if (s.touchType == 1) {
							s.latched[j] = false;
						}
					}
					if (s.mode == 127) {
						s.justReleased = s.wasHeld;
						s.wasHeld = false;
						s.holdCount = 0;
						s.tapCount = 0;
						s.pressed = false;
						s.released = false;
					}
				}
			}
		}
	}

	/**
	 * Codes 1..63 and -64..-1 share the pool, and code 127 uses the sprite's own slot and its
	 * active flag. Those codes give at most 127 distinct indexes, so poolCount stays below the
	 * 128-entry array size. A reused object has released and down cleared, and with create false a
	 * missing pointer gives null.
	 */
	private static PointerSlot findPointer(Sprite s, boolean create) {
		PointerSlot ps = null;
		if (s != null) {
			byte id = s.mode;
			int idx = indexOf(id);
			if (idx >= 0 && idx < poolIndex.length) {
				int slot = poolIndex[idx];
				if (slot >= 0) {
					ps = pool[slot];
				} else if (create) {
					ps = pool[poolCount];
					if (ps == null) {
						ps = new PointerSlot();
						pool[poolCount] = ps;
					} else {
						ps.released = false;
						ps.down = false;
					}
					if (multiTouch) {
						initSlots(ps);
					}
					ps.id = id;
					poolIndex[idx] = poolCount;
					poolCount++;
				}
			} else if (id == 127) {
				if (s.active) {
					ps = s.slot;
				} else if (create) {
					ps = s.slot;
					if (ps == null) {
						ps = new PointerSlot();
						s.slot = ps;
					} else {
						ps.released = false;
						ps.down = false;
					}
					if (multiTouch) {
						initSlots(ps);
					}
					ps.id = id;
					s.active = true;
				}
			}
		}
		return ps;
	}

	/**
	 * Slot 0 mirrors the pointer's down state and the others start cleared; the array is allocated
	 * only on first use.
	 */
	private static void initSlots(PointerSlot ps) {
		int i;
		if (ps.slotDown != null) {
			i =((1));
			while (i < slotCount) {
				ps.slotDown[i] = false;
				((i))++;
			}
		} else {
			ps.slotDown = new boolean[slotCount];
		}
		ps.slotDown[0] = ps.down;
	}

	private static void removePointer(byte id) {
		int i = indexOf(id);
		if (i >= 0 && i < poolIndex.length) {
			int idx = poolIndex[i];
			if (idx >= 0) {
				// Swap-removal keeps the active pointers packed at the front: the last active
				// pointer moves into the freed position and its index entry is updated to match.
				poolCount--;
				if (idx < poolCount) {
					PointerSlot s1 = pool[idx];
					PointerSlot s2 = pool[poolCount];
					pool[idx] = s2;
					poolIndex[indexOf(s2.id)] = idx;
					pool[poolCount] = s1;
				}
				poolIndex[i] = -1;
			}
		}
	}

	// codes 1..63 map to themselves, -64..-1 to 64..127; any other code gives -1
	private static int indexOf(byte id) {
		int idx = id;
		if (id != 0 && id < 64 && id >= -64) {
			if (id < 0) {
				idx = 63 - id;
			}
		} else {
			idx = -1;
		}
		return idx;
	}

	private static void handleEntry(int slot, int x, int y, boolean pressed, boolean down, Sprite s, boolean entry) {
		PointerSlot ps;
		// Disabled sprites are skipped, and dst entries take part only in presses. ps starts null,
		// and the null checks keep a pointer found on one branch from being looked up again.
		if (!(!pressed && !entry || !s.enabled)) {
			ps = null;
			if (s.contains(x, y)) {
				if (entry) {
					// A touchType 1 entry counts as touched only when latched or on a press with
					// down. On a release over an entry whose pointer is still down, the touch
					// becomes pending, so endFrame fires it once.
					if (s.touchType != 1 || s.latched[slot] || (pressed && down)) {
						s.touched[slot] = true;
					}
					if (!pressed) {
						if (ps == null) {
							ps = findPointer(s, false);
						}
						if (ps != null && ps.down) {
							s.pending = true;
							s.touched[slot] = false;
						}
					}
				}
				// touchType 1 latches on press, touchType 0 creates a pointer and marks it
				// pressed, and any other type turns the touch into repeated key pulses.
				if (s.touchType == 1) {
					if (pressed && down) {
						s.latched[slot] = true;
					}
				} else if (pressed) {
					if (s.touchType == 0) {
						if (ps == null) {
							ps = findPointer(s, true);
						}
						if (ps != null) {
							ps.pressed = true;
						}
					} else {
						pulseKey(slot, x, y, s, s.mode);
					}
				}
			}
			// Once latched, a touchType 1 entry keeps pressing its pointer even after the touch
			// leaves it, until a release clears the latch.
			if (s.touchType == 1) {
				if (pressed) {
					if (s.latched[slot]) {
						if (ps == null) {
							ps = findPointer(s, true);
						}
						if (ps != null) {
							ps.pressed = true;
						}
					}
				} else {
					// In multi-touch mode, releasing the last latched slot that touched the entry
					// clears the other slots of its pointer and makes the touch pending.
					if (multiTouch && s.latched[slot] && ((s.touched[slot] || s.pending) && !hasOtherSlot(s.touched, s.latched, slot))) {
						if (ps == null) {
							ps = findPointer(s, true);
						}
						if (ps != null) {
							int j = 0;
							while (j < slotCount) {
								if (j != slot) {
									ps.slotDown[j] = false;
								}
								j++;
							}
						}
						s.pending = true;
						s.touched[slot] = false;
					}
					s.latched[slot] = false;
				}
			} else if (s.touchType == 2 && down && !pressed) {
				// Releasing a touchType 2 entry forgets its last position, so the next pulse
				// starts a fresh measurement.
				s.lastPos = -1;
			}
		}
	}

	/**
	 * True when some slot other than exclude is down and, if latched is given, also latched there;
	 * exclude -1 checks every slot.
	 */
	private static boolean hasOtherSlot(boolean[] down, boolean[] latched, int exclude) {
		boolean result = false;
		int k = 0;
		boolean exit = false;
		while (!exit && k < slotCount) {
			if (!(k == exclude || !down[k])) {
				if (latched == null || latched[k]) {
					result = true;
					exit = true;
				}
			}
			k++;
		}
		return result;
	}

	private static void pulseKey(int slot, int x, int y, Sprite s, byte mode) {
		int times;
		int i;
		// Axes 0 and 1 measure along y against the height, others along x against the width; each
		// counted step sends one press and one release of the entry's mode as a key.
		if (s.axis == 0 || s.axis == 1) {
			times = computeRepeat(y, s.height, s, (byte) 0);
		} else {
			times = computeRepeat(x, s.width, s, (byte) 2);
		}
		i = 0;
		while (i < times) {
			Device.pad.press(mode);
			Device.pad.release(mode);
			i++;
		}
	}

	private static int computeRepeat(int pos, int size, Sprite s, byte posAxis) {
		int times = 0;
		long now = Device.currentTimeMillis();
		// Steps are counted only for a positive stepSize, a known last position and samples at
		// most 50 apart by Device.currentTimeMillis; otherwise the carried velocity resets.
		// Movement against the counting direction also resets it and gives 0 steps.
		if (s.stepSize > 0 && s.lastPos >= 0 && now - s.lastTime <= 50L) {
			int delta;
			int accel;
			int total;
			int remainder;
			if (s.axis == posAxis) {
				delta = s.lastPos - pos;
			} else {
				delta = pos - s.lastPos;
			}
			if (delta > 0) {
				// velocity carries the leftover part of a step in units of 1/1024 of size. With
				// size 40, stepSize 10 and no carry, a delta of 9 gives total 90, 2 steps and a
				// carry of 256. Next, that carry converts to 1024, rounds to one extra unit, and a
				// delta of 9 gives total 100, 2 steps and a carry of 512.
				accel = (Math.abs(s.velocity) * size) / s.stepSize;
				total = (delta + (accel / 1024 + ((accel % 1024 >= 512) ? 1 : 0))) * s.stepSize;
				times = total / size;
				remainder = (total % size) * 1024 / size;
				if (s.axis == posAxis) {
					s.velocity = (short) (-remainder);
				} else {
					s.velocity = (short) remainder;
				}
			} else if (delta < 0) {
				s.velocity = 0;
			}
		} else {
			s.velocity = 0;
		}
		// Time and position are recorded on every call, including calls that count nothing.
		s.lastTime = now;
		s.lastPos = pos;
		return times;
	}
}
