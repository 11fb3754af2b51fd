/*
 * Adapts the SLF4J Logger interface onto LogBackend: each logging method forwards msg and its
 * arguments with this logger's LogTag, and the five is...Enabled checks without a Marker get their
 * answer from LogBackend.isEnabled() through the private isEnabled. The Marker checks never ask
 * LogBackend; they return a value computed from the counters, or false. Around each call the
 * methods step the two static counters, adding a fixed constant to one and storing the sum % 128
 * in the other, and the parity of that sum picks the branch taken. The counters are shared by all
 * instances, so the branch a call takes depends on every earlier call in the process. No marker is
 * ever passed on to LogBackend.
 */
package com.selbevia.origo.api.logger;

import org.slf4j.Logger;
import org.slf4j.Marker;

public final class Log4oLogger implements Logger {

	// Rolling counters whose parity picks the branch taken in every method.
	private static int stateB = 0;
	/**
	 * Both counters are private and static, so every instance reads and writes the same pair; each
	 * write stores a non-negative sum % 128, keeping both within 0..127.
	 */
	private static int stateA = 1;
	private final String name;
	/**
	 * Built once from the name and passed as the first argument of every LogBackend call.
	 */
	private final LogTag tag;

	public Log4oLogger(String name) {
		this.name = name;
		tag = new LogTag(name);
	}

	/**
	 * (stateA & 99) + (stateA | 99) is stateA + 99, stored % 128 in stateB; stateB + 29 then goes
	 * back to stateA, and since 99 + 29 = 128, stateA ends where it began, e.g. 1 gives stateB 100
	 * and stateA 1.
	 */
	@Override
	public final String getName() {
		// i is the divisor of every parity test below.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 99;
		int i5 = -(-(i3 ^ 99 | i4));
		int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
		int i7 = i6 % 128;
		stateB = i7;
		int i8 = i6 % i;
		String name2 = this.name;
		int i9 = (i7 & 29) + (i7 | 29);
		stateA = i9 % 128;
		int i10 = i9 % i;
		return name2;
	}

	/**
	 * The xor and doubled-and terms sum to stateA + 109, stored % 128 in stateB; on an even sum
	 * isEnabled answers and rewrites stateB, and stateA then gets that stateB + 25, e.g. stateA 1
	 * gives 110, isEnabled sets stateB to 2, and stateA becomes 27.
	 */
	@Override
	public final boolean isTraceEnabled() {
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 ^ 109;
		int i5 = -(-((i3 & 109) << 1));
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateB = i6 % 128;
		if (i6 % i != 0) {
			isEnabled();
			throw null;
		}
		boolean isEnabled = isEnabled();
		int i7 = stateB;
		int i8 = (i7 ^ 26) + ((i7 & 26) << 1);
		int i9 = ~i8 + (i8 << 1);
		stateA = i9 % 128;
		int i10 = i9 % i;
		return isEnabled;
	}

	/**
	 * stateA gets (stateB + 121) % 128; an even sum forwards msg with a one-element null array, an
	 * odd one msg alone, e.g. stateB 0 gives 121 and the plain call.
	 */
	@Override
	public final void trace(String msg) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 121;
		int i5 = i3 ^ 121 | i4;
		int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		if (i7 == 0) {
			LogBackend.trace(logTag, msg, new Object[1]);
		} else {
			LogBackend.trace(logTag, msg);
		}
	}

	/**
	 * The shifted or minus the xor reduces to stateB + 73, stored % 128 in stateA; both branches
	 * make the same call, so parity changes nothing logged.
	 */
	@Override
	public final void trace(String msg, Object arg) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 ^ 73 | i3 & 73) << 1;
		int i5 = -(~i3 & 73 | i3 & ~73);
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		Object[] objArr = {arg};
		if (i7 == 0) {
			LogBackend.trace(logTag, msg, objArr);
		} else {
			LogBackend.trace(logTag, msg, objArr);
		}
	}

	/**
	 * stateA gets (stateB + 31) % 128, then after forwarding (stateB + 73) % 128, as -2 - ~x is x
	 * - 1.
	 */
	@Override
	public final void trace(String msg, Object arg1, Object arg2) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 & 31) + (i3 | 31);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.trace(this.tag, msg, arg1, arg2);
		int i6 = stateB;
		int i7 = -2 - ~(((i6 | 74) << 1) - (i6 ^ 74));
		stateA = i7 % 128;
		if (i7 % i == 0) {
			throw null;
		}
	}

	/**
	 * stateB gets stateA + 17, then stateA + 35 after forwarding, each % 128; stateA is not
	 * written.
	 */
	@Override
	public final void trace(String msg, Object... arguments) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 17;
		int i5 = -(-(i3 ^ 17 | i4));
		int i6 = (i4 & i5) + (i5 | i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogBackend.trace(this.tag, msg, arguments);
		int i8 = stateA;
		int i9 = i8 & ~35 | ~i8 & 35;
		int i10 = (i8 & 35) << 1;
		int i11 = (i9 & i10) + (i10 | i9);
		stateB = i11 % 128;
		int i12 = i11 % i;
	}

	/**
	 * Forwards the message and throwable to LogBackend.trace.
	 */
	@Override
	public final void trace(String msg, Throwable t) {
		// Doubling (stateB | 53) and subtracting (stateB ^ 53) leaves stateB + 53, stored % 128 in
		// stateA.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = ((i3 ^ 53 | i3 & 53) << 1) - (~i3 & 53 | i3 & ~53);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.trace(this.tag, msg, t);
		if (i5 == 0) {
			int x = 47 / 0;
		}
	}

	/**
	 * stateA gets (stateB + 103) % 128 and the result is true when that is even, e.g. stateB 0
	 * gives 103 and false.
	 */
	@Override
	public final boolean isTraceEnabled(Marker marker) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 103;
		int i5 = -(-(i3 ^ 103 | i4));
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		return (i6 % i) == 0;
	}

	/**
	 * stateB gets (stateA + 3) % 128; an odd sum forwards msg with a one-element null array, an
	 * even one msg alone, e.g. stateA 1 gives 4 and the plain call.
	 */
	@Override
	public final void trace(Marker marker, String msg) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 3;
		int i5 = i3 ^ 3 | i4;
		int i6 = (i4 & i5) + (i5 | i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		if (i7 != 0) {
			LogBackend.trace(logTag, msg, new Object[1]);
		} else {
			LogBackend.trace(logTag, msg);
		}
	}

	/**
	 * stateA gets (stateB + 103) % 128; an odd sum forwards msg and arg directly, then stateB gets
	 * stateA + 5, % 128.
	 */
	@Override
	public final void trace(Marker marker, String msg, Object arg) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB + 103;
		stateA = i3 % 128;
		if (i3 % i == 0) {
			LogTag logTag = this.tag;
			Object[] objArr = new Object[1];
			objArr[1] = arg;
			LogBackend.trace(logTag, msg, objArr);
		} else {
			LogBackend.trace(this.tag, msg, arg);
		}
		int i4 = stateA;
		int i5 = i4 & 5;
		int i6 = ((i4 | 5) & ~i5) + (i5 << 1);
		stateB = i6 % 128;
		if (i6 % i != 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
	}

	/**
	 * stateB gets stateA + 99 before forwarding and stateA + 1 after, each % 128.
	 */
	@Override
	public final void trace(Marker marker, String msg, Object arg1, Object arg2) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 99;
		int i5 = -(-(i3 ^ 99 | i4));
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogBackend.trace(this.tag, msg, arg1, arg2);
		int i8 = stateA;
		int i9 = i8 & 1;
		int i10 = i9 + (i8 ^ 1 | i9);
		stateB = i10 % 128;
		if (i10 % i != 0) {
			throw null;
		}
	}

	/**
	 * The nested ~- terms cancel to stateB + 111 for stateA; after forwarding, stateB + 71
	 * replaces it, each % 128.
	 */
	@Override
	public final void trace(Marker marker, String msg, Object... arguments) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 111;
		int i5 = ((i3 ^ 111 | i4) << 1) - ~-((i3 | 111) & ~i4) - 1;
		stateA = i5 % 128;
		int i6 = i5 % i;
		LogBackend.trace(this.tag, msg, arguments);
		int i7 = stateB;
		int i8 = (i7 & 72) + (i7 | 72) - 1;
		stateA = i8 % 128;
		int i9 = i8 % i;
	}

	@Override
	public final void trace(Marker marker, String msg, Throwable t) {
		// The shifted or minus xor minus one is stateB + 93, stored % 128 in stateA.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = ((i3 | 94) << 1) - (i3 ^ 94) - 1;
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.trace(this.tag, msg, t);
		if (i5 == 0) {
			int i6 = 38 / 0;
		}
	}

	/**
	 * stateA gets (stateB + 31) % 128; on an odd sum isEnabled answers, and stateA then gets the
	 * stateB it wrote plus 55, % 128.
	 */
	@Override
	public final boolean isDebugEnabled() {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 & 31) + (i3 | 31);
		stateA = i4 % 128;
		if (i4 % i == 0) {
			isEnabled();
			throw null;
		}
		boolean isEnabled = isEnabled();
		int i5 = stateB + 55;
		stateA = i5 % 128;
		int i6 = i5 % i;
		return isEnabled;
	}

	@Override
	public final void debug(String msg) {
		// stateB gets stateA + 101 before forwarding and stateA + 95 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = ((i3 | 102) << 1) - (i3 ^ 102) - 1;
		stateB = i4 % 128;
		int i5 = i4 % i;
		LogBackend.debug(this.tag, msg);
		int i6 = stateA;
		int i7 = (i6 & ~95 | ~i6 & 95) - ~-(-((i6 & 95) << 1)) - 1;
		stateB = i7 % 128;
		if ((i7 % i) != 0) {
			int x = 26 / 0;
		}
	}

	@Override
	public final void debug(String msg, Object arg) {
		// stateB gets (stateA + 51) % 128; an even sum forwards msg and arg directly, then stateB
		// becomes (stateA + 57) % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & ~51 | ~i3 & 51;
		int i5 = -(-((i3 & 51) << 1));
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		if (i7 != 0) {
			Object[] objArr = new Object[1];
			objArr[1] = arg;
			LogBackend.debug(logTag, msg, objArr);
		} else {
			LogBackend.debug(logTag, msg, arg);
		}
		int i8 = stateA;
		int i9 = ((i8 | 58) << 1) - (i8 ^ 58) - 1;
		stateB = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void debug(String msg, Object arg1, Object arg2) {
		// stateB gets (stateA + 77) % 128; an even sum sends both args to the two-argument debug,
		// e.g. stateA 1 gives 78.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 77;
		stateB = i3 % 128;
		int i4 = i3 % i;
		LogTag logTag = this.tag;
		if (i4 != 0) {
			Object[] objArr = new Object[3];
			objArr[1] = arg1;
			objArr[1] = arg2;
			LogBackend.debug(logTag, msg, objArr);
		} else {
			LogBackend.debug(logTag, msg, arg1, arg2);
		}
	}

	@Override
	public final void debug(String msg, Object... arguments) {
		// ~(stateB & 7) & (stateB | 7) is stateB ^ 7, so stateA gets stateB + 7; stateB then gets
		// that stateA + 99, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 | 7;
		int i5 = (i4 << 1) - ((~(i3 & 7)) & i4);
		stateA = i5 % 128;
		int i6 = i5 % i;
		LogBackend.debug(this.tag, msg, arguments);
		int i7 = stateA + 99;
		stateB = i7 % 128;
		if ((i7 % i) != 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
	}

	/**
	 * This debug overload hands the throwable to LogBackend.debug.
	 */
	@Override
	public final void debug(String msg, Throwable t) {
		// stateA gets stateB + 125, then stateB gets stateA + 19, each % 128; 125 + 19 = 144, so
		// stateB steps by 16.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 125;
		int i5 = i3 ^ 125 | i4;
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogBackend.debug(this.tag, msg, t);
		int i8 = stateA;
		int i9 = (i8 & 19) + (i8 | 19);
		stateB = i9 % 128;
		int i10 = i9 % i;
	}

	/**
	 * Returns false without asking LogBackend; stateA gets stateB + 37 and stateB that plus 43,
	 * each % 128, e.g. stateB 0 gives 37 and 80.
	 */
	@Override
	public final boolean isDebugEnabled(Marker marker) {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 ^ 37) - ~((i3 & 37) << 1) - 1;
		int i5 = i4 % 128;
		stateA = i5;
		int i6 = i4 % i;
		int i7 = i5 | 43;
		int i8 = i7 << 1;
		int i9 = -(~(i5 & 43) & i7);
		int i10 = (i8 & i9) + (i9 | i8);
		stateB = i10 % 128;
		int i11 = i10 % i;
		return false;
	}

	@Override
	public final void debug(Marker marker, String msg) {
		// stateB gets stateA + 97, as ~x + 2x is x - 1; both branches forward msg alone, then
		// stateB becomes (stateA + 77) % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 98;
		int i4 = ~i3 + (i3 << 1);
		stateB = i4 % 128;
		if ((i4 % i) != 0) {
			LogBackend.debug(this.tag, msg);
		} else {
			LogBackend.debug(this.tag, msg);
		}
		int i5 = stateA;
		int i6 = i5 & 77;
		int i7 = -(-(i5 ^ 77 | i6));
		int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
		stateB = i8 % 128;
		int i9 = i8 % i;
	}

	@Override
	public final void debug(Marker marker, String msg, Object arg) {
		// The terms sum to stateA + 7, stored % 128 in stateB; an even sum forwards msg and arg
		// directly, then stateA gets stateB + 5, % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 | 7;
		int i5 = i4 << 1;
		int i6 = -(~(i3 & 7) & i4);
		int i7 = (i5 & i6) + (i6 | i5);
		stateB = i7 % 128;
		if ((i7 % i) != 0) {
			LogTag logTag = this.tag;
			Object[] objArr = new Object[0];
			objArr[1] = arg;
			LogBackend.debug(logTag, msg, objArr);
		} else {
			LogBackend.debug(this.tag, msg, arg);
		}
		int i8 = stateB;
		int i9 = (i8 & ~5 | ~i8 & 5) + ((i8 & 5) << 1);
		stateA = i9 % 128;
		if ((i9 % i) == 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
	}

	@Override
	public final void debug(Marker marker, String msg, Object arg1, Object arg2) {
		// stateA gets (stateB + 111) % 128; an odd sum forwards both args directly, then stateB
		// gets stateA + 71.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & ~111 | ~i3 & 111;
		int i5 = -(-((i3 & 111) << 1));
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		if (i7 == 0) {
			Object[] objArr = new Object[5];
			objArr[1] = arg1;
			objArr[0] = arg2;
			LogBackend.debug(logTag, msg, objArr);
		} else {
			LogBackend.debug(logTag, msg, arg1, arg2);
		}
		int i8 = stateA;
		int i9 = -2 - ~((i8 & 72) + (i8 | 72));
		stateB = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void debug(Marker marker, String msg, Object... arguments) {
		// stateA gets (stateB + 43) % 128 before arguments are forwarded unchanged.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 43;
		int i5 = i3 | 43;
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogBackend.debug(this.tag, msg, arguments);
		if (i7 == 0) {
			throw null;
		}
	}

	@Override
	public final void debug(Marker marker, String msg, Throwable t) {
		// stateB gets stateA + 115 before forwarding, then stateA gets that stateB + 25, each %
		// 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 115;
		int i5 = i4 + (i3 ^ 115 | i4);
		stateB = i5 % 128;
		int i6 = i5 % i;
		LogBackend.debug(this.tag, msg, t);
		int i7 = stateB;
		int i8 = i7 ^ 25;
		int i9 = (i7 & 25 | i8) << 1;
		int i10 = -i8;
		int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
		stateA = i11 % 128;
		if ((i11 % i) == 0) {
			throw null;
		}
	}

	/**
	 * isEnabled runs whatever the parity of stateB + 103, stored % 128 in stateA; stateB then
	 * becomes stateA + 97, replacing what isEnabled stored.
	 */
	@Override
	public final boolean isInfoEnabled() {
		int i = 2;
		int i2 = i % i;
		int i3 = stateB + 103;
		stateA = i3 % 128;
		int i4 = i3 % i;
		boolean isEnabled = isEnabled();
		int i5 = -2 - ~(stateA + 98);
		stateB = i5 % 128;
		if ((i5 % i) != 0) {
			throw null;
		}
		return isEnabled;
	}

	@Override
	public final void info(String msg) {
		// (stateB ^ 33) + 2·(stateB & 33) is stateB + 33 for stateA; after forwarding stateA gets
		// stateB + 17.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 & (~33) | (~i3) & 33) + ((i3 & 33) << 1);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.info(this.tag, msg);
		int i6 = stateB;
		int i7 = (i6 ^ 17 | i6 & 17) << 1;
		int i8 = -(~i6 & 17 | i6 & ~17);
		int i9 = (i7 & i8) + (i8 | i7);
		stateA = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void info(String msg, Object arg) {
		// stateB gets stateA + 57 before forwarding and stateA + 43 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = -2 - ~(((i3 | 58) << 1) - (i3 ^ 58));
		stateB = i4 % 128;
		int i5 = i4 % i;
		LogBackend.info(this.tag, msg, arg);
		int i6 = stateA;
		int i7 = i6 & ~43 | ~i6 & 43;
		int i8 = -(-((i6 & 43) << 1));
		int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
		stateB = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void info(String msg, Object arg1, Object arg2) {
		// stateA gets (stateB + 123) % 128; an odd sum forwards both args directly, then stateB
		// gets stateA + 125, % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 | 123;
		int i5 = (i4 << 1) - ((~(i3 & 123)) & i4);
		stateA = i5 % 128;
		int i6 = i5 % i;
		LogTag logTag = this.tag;
		if (i6 == 0) {
			Object[] objArr = new Object[5];
			objArr[0] = arg1;
			objArr[1] = arg2;
			LogBackend.info(logTag, msg, objArr);
		} else {
			LogBackend.info(logTag, msg, arg1, arg2);
		}
		int i7 = stateA;
		int i8 = i7 & 125;
		int i9 = -(-(i7 ^ 125 | i8));
		int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
		stateB = i10 % 128;
		int i11 = i10 % i;
	}

	@Override
	public final void info(String msg, Object... arguments) {
		// (stateA | 105) & ~(stateA & 105) is stateA ^ 105, so stateB gets stateA + 105; stateA
		// then gets that stateB + 105.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 105;
		int i5 = ((i3 | 105) & ~i4) + (i4 << 1);
		stateB = i5 % 128;
		int i6 = i5 % i;
		LogBackend.info(this.tag, msg, arguments);
		int i7 = stateB;
		int i8 = (i7 & ~105 | ~i7 & 105) - ~((i7 & 105) << 1) - 1;
		stateA = i8 % 128;
		if ((i8 % i) == 0) {
			throw null;
		}
	}

	@Override
	public final void info(String msg, Throwable t) {
		// stateA gets stateB + 15 before forwarding and stateB + 21 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = ((i3 | 15) << 1) - (i3 ^ 15);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.info(this.tag, msg, t);
		int i6 = stateB;
		int i7 = -2 - ~((i6 ^ 22) + ((i6 & 22) << 1));
		stateA = i7 % 128;
		int i8 = i7 % i;
	}

	@Override
	public final boolean isInfoEnabled(Marker marker) {
		// Returns false without asking LogBackend; stateA is written twice, (stateB + 121) % 128
		// then (stateB + 3) % 128, and only the second remains.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = -2 - ~(i3 + 122);
		stateA = i4 % 128;
		int i5 = i4 % i;
		int i6 = i3 & 3;
		int i7 = -(-(i3 ^ 3 | i6));
		int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
		stateA = i8 % 128;
		if ((i8 % i) == 0) {
			throw null;
		}
		return false;
	}

	@Override
	public final void info(Marker marker, String msg) {
		// Both branches forward msg alone, whatever the parity of stateA + 75 stored in stateB;
		// stateB then becomes (stateA + 73) % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = ((i3 | 76) << 1) - (i3 ^ 76);
		int i5 = ~i4 + (i4 << 1);
		stateB = i5 % 128;
		if ((i5 % i) != 0) {
			LogBackend.info(this.tag, msg);
		} else {
			LogBackend.info(this.tag, msg);
		}
		int i6 = stateA;
		int i7 = i6 ^ 73;
		int i8 = ((i6 & 73 | i7) << 1) - i7;
		stateB = i8 % 128;
		if ((i8 % i) != 0) {
			throw null;
		}
	}

	@Override
	public final void info(Marker marker, String msg, Object arg) {
		// stateA gets stateB + 89 before forwarding and stateB + 83 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = ((i3 | 89) << 1) - (i3 ^ 89);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.info(this.tag, msg, arg);
		int i6 = stateB + 83;
		stateA = i6 % 128;
		int i7 = i6 % i;
	}

	@Override
	public final void info(Marker marker, String msg, Object arg1, Object arg2) {
		// (stateB & 62) + (stateB | 62) - 1 is stateB + 61; an odd sum forwards both args
		// directly, e.g. stateB 0 gives 61.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 & 62) + (i3 | 62) - 1;
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogTag logTag = this.tag;
		if (i5 == 0) {
			Object[] objArr = new Object[4];
			objArr[1] = arg1;
			objArr[0] = arg2;
			LogBackend.info(logTag, msg, objArr);
		} else {
			LogBackend.info(logTag, msg, arg1, arg2);
		}
	}

	@Override
	public final void info(Marker marker, String msg, Object... arguments) {
		// stateA gets stateB + 21 before forwarding, then stateB gets that stateA + 51, each %
		// 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 21;
		int i5 = ((i3 | 21) & ~i4) + (i4 << 1);
		stateA = i5 % 128;
		int i6 = i5 % i;
		LogBackend.info(this.tag, msg, arguments);
		int i7 = stateA + 51;
		stateB = i7 % 128;
		int i8 = i7 % i;
	}

	@Override
	public final void info(Marker marker, String msg, Throwable t) {
		// stateB gets stateA + 31 before forwarding and stateA + 91 after, as ~x + 2x is x - 1.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = ((i3 | 32) << 1) - (i3 ^ 32) - 1;
		stateB = i4 % 128;
		int i5 = i4 % i;
		LogBackend.info(this.tag, msg, t);
		int i6 = stateA;
		int i7 = (i6 ^ 92) + ((i6 & 92) << 1);
		int i8 = ~i7 + (i7 << 1);
		stateB = i8 % 128;
		int i9 = i8 % i;
	}

	@Override
	public final boolean isWarnEnabled() {
		// stateB gets (stateA + 87) % 128; on an even sum isEnabled answers, and stateA then gets
		// the stateB it wrote plus 77.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 87;
		stateB = i3 % 128;
		if ((i3 % i) != 0) {
			isEnabled();
			throw null;
		}
		boolean isEnabled = isEnabled();
		int i4 = stateB;
		int i5 = ((i4 ^ 77 | i4 & 77) << 1) - (~i4 & 77 | i4 & ~77);
		stateA = i5 % 128;
		int i6 = i5 % i;
		return isEnabled;
	}

	@Override
	public final void warn(String msg) {
		// stateB gets (stateA + 85) % 128; an odd sum forwards msg with a one-element null array,
		// an even one msg alone, e.g. stateA 1 gives 86.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 85;
		stateB = i3 % 128;
		int i4 = i3 % i;
		LogTag logTag = this.tag;
		if (i4 != 0) {
			LogBackend.warn(logTag, msg, new Object[1]);
		} else {
			LogBackend.warn(logTag, msg);
		}
	}

	@Override
	public final void warn(String msg, Object arg) {
		// stateA gets (stateB + 73) % 128; an odd sum forwards msg and arg directly, e.g. stateB 0
		// gives 73.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 & 73) + (i3 | 73);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogTag logTag = this.tag;
		if (i5 == 0) {
			Object[] objArr = new Object[1];
			objArr[1] = arg;
			LogBackend.warn(logTag, msg, objArr);
		} else {
			LogBackend.warn(logTag, msg, arg);
		}
	}

	@Override
	public final void warn(String msg, Object... arguments) {
		// stateB gets (stateA + 123) % 128 and arguments are forwarded unchanged.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 123;
		stateB = i3 % 128;
		int i4 = i3 % i;
		LogBackend.warn(this.tag, msg, arguments);
		if (i4 != 0) {
			throw null;
		}
	}

	@Override
	public final void warn(String msg, Object arg1, Object arg2) {
		// The xor plus doubled and, minus one, is stateB + 57 for stateA; an odd sum forwards both
		// args directly.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 ^ 58) + ((i3 & 58) << 1) - 1;
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogTag logTag = this.tag;
		if (i5 == 0) {
			Object[] objArr = new Object[4];
			objArr[0] = arg1;
			objArr[0] = arg2;
			LogBackend.warn(logTag, msg, objArr);
		} else {
			LogBackend.warn(logTag, msg, arg1, arg2);
		}
	}

	@Override
	public final void warn(String msg, Throwable t) {
		// stateB gets stateA + 57 before forwarding and stateA + 97 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 57;
		int i5 = i3 ^ 57 | i4;
		int i6 = (i4 & i5) + (i5 | i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogBackend.warn(this.tag, msg, t);
		int i8 = stateA;
		int i9 = ((i8 ^ 97 | i8 & 97) << 1) - ~-(~i8 & 97 | i8 & ~97) - 1;
		stateB = i9 % 128;
		if ((i9 % i) != 0) {
			throw null;
		}
	}

	@Override
	public final boolean isWarnEnabled(Marker marker) {
		// stateB gets (stateA + 25) % 128 and the result is true when that is odd, e.g. stateA 1
		// gives 26 and false.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 25;
		int i5 = -(-(i3 | 25));
		int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
		stateB = i6 % 128;
		return (i6 % i) != 0;
	}

	@Override
	public final void warn(Marker marker, String msg) {
		// stateB gets stateA + 77, then stateA gets that stateB + 123, each % 128; 77 + 123 = 200,
		// a net step of 72.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = (i3 & 77) + (i3 | 77);
		stateB = i4 % 128;
		int i5 = i4 % i;
		LogBackend.warn(this.tag, msg);
		int i6 = stateB;
		int i7 = i6 & 123;
		int i8 = ((i6 ^ 123 | i7) << 1) - ~-((i6 | 123) & ~i7) - 1;
		stateA = i8 % 128;
		if ((i8 % i) == 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
	}

	@Override
	public final void warn(Marker marker, String msg, Object arg) {
		// stateA gets stateB + 107, then stateB gets that stateA + 39, each % 128; 146 is a net
		// step of 18.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 107;
		int i5 = -(-(i3 ^ 107 | i4));
		int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogBackend.warn(this.tag, msg, arg);
		int i8 = stateA;
		int i9 = i8 & 39;
		int i10 = (i8 ^ 39 | i9) << 1;
		int i11 = -((i8 | 39) & ~i9);
		int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
		stateB = i12 % 128;
		int i13 = i12 % i;
	}

	@Override
	public final void warn(Marker marker, String msg, Object arg1, Object arg2) {
		// stateB gets (stateA + 89) % 128; an even sum forwards both args directly, e.g. stateA 1
		// gives 90.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 | 89;
		int i5 = (i4 << 1) - (~(i3 & 89) & i4);
		stateB = i5 % 128;
		int i6 = i5 % i;
		LogTag logTag = this.tag;
		if (i6 != 0) {
			Object[] objArr = new Object[5];
			objArr[1] = arg1;
			objArr[0] = arg2;
			LogBackend.warn(logTag, msg, objArr);
		} else {
			LogBackend.warn(logTag, msg, arg1, arg2);
		}
	}

	@Override
	public final void warn(Marker marker, String msg, Object... arguments) {
		// The terms sum to stateB + 91 for stateA, then stateB gets that plus 69, a net step of
		// 32.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 ^ 91;
		int i5 = (i3 & 91 | i4) << 1;
		int i6 = -i4;
		int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
		stateA = i7 % 128;
		int i8 = i7 % i;
		LogBackend.warn(this.tag, msg, arguments);
		int i9 = stateA;
		int i10 = i9 & 69;
		int i11 = i10 + (i9 ^ 69 | i10);
		stateB = i11 % 128;
		int i12 = i11 % i;
	}

	@Override
	public final void warn(Marker marker, String msg, Throwable t) {
		// Both branches forward msg and t after stateB gets (stateA + 91) % 128; stateB then
		// becomes stateA + 19.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 91;
		stateB = i3 % 128;
		if ((i3 % i) != 0) {
			LogBackend.warn(this.tag, msg, t);
			int i4 = 46 / 0;
		} else {
			LogBackend.warn(this.tag, msg, t);
		}
		int i5 = stateA;
		int i6 = (i5 & 20) + (i5 | 20);
		int i7 = ~i6 + (i6 << 1);
		stateB = i7 % 128;
		if ((i7 % i) != 0) {
			throw null;
		}
	}

	@Override
	public final boolean isErrorEnabled() {
		// stateB gets (stateA + 121) % 128; on an even sum isEnabled answers, and stateA then gets
		// the stateB it wrote plus 93.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = ((i3 | 121) << 1) - (i3 ^ 121);
		stateB = i4 % 128;
		if ((i4 % i) != 0) {
			isEnabled();
			((Log4oLogger) null).superHashCode();
			throw null;
		}
		boolean isEnabled = isEnabled();
		int i5 = stateB + 93;
		stateA = i5 % 128;
		if ((i5 % i) == 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
		return isEnabled;
	}

	@Override
	public final void error(String msg) {
		// stateA gets stateB + 65 before forwarding and stateB + 113 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = (i3 ^ 65) + ((i3 & 65) << 1);
		stateA = i4 % 128;
		int i5 = i4 % i;
		LogBackend.error(this.tag, msg);
		int i6 = stateB;
		int i7 = i6 & 113;
		int i8 = -(-(i6 ^ 113 | i7));
		int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
		stateA = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void error(String msg, Object arg) {
		// stateA gets (stateB + 105) % 128; an odd sum forwards msg and arg directly, e.g. stateB
		// 0 gives 105.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & ~105 | ~i3 & 105;
		int i5 = (i3 & 105) << 1;
		int i6 = (i4 & i5) + (i5 | i4);
		stateA = i6 % 128;
		int i7 = i6 % i;
		LogTag logTag = this.tag;
		if (i7 == 0) {
			Object[] objArr = new Object[0];
			objArr[0] = arg;
			LogBackend.error(logTag, msg, objArr);
		} else {
			LogBackend.error(logTag, msg, arg);
		}
	}

	@Override
	public final void error(String msg, Object arg1, Object arg2) {
		// stateB gets stateA + 47 before forwarding and stateA + 105 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 47;
		int i5 = i4 + (i3 ^ 47 | i4);
		stateB = i5 % 128;
		int i6 = i5 % i;
		LogBackend.error(this.tag, msg, arg1, arg2);
		int i7 = stateA;
		int i8 = i7 & 105;
		int i9 = i8 + (i7 ^ 105 | i8);
		stateB = i9 % 128;
		int i10 = i9 % i;
	}

	@Override
	public final void error(String msg, Object... arguments) {
		// stateB gets stateA + 119, then stateA gets that stateB + 7; 126 leaves stateA two lower,
		// modulo 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = (i3 ^ 119) + ((i3 & 119) << 1);
		stateB = i4 % 128;
		int i5 = i4 % i;
		LogBackend.error(this.tag, msg, arguments);
		int i6 = stateB;
		int i7 = i6 & 7;
		int i8 = (i6 | 7) & ~i7;
		int i9 = i7 << 1;
		int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
		stateA = i10 % 128;
		int i11 = i10 % i;
	}

	@Override
	public final void error(String msg, Throwable t) {
		// (stateA ^ 123) plus twice (stateA & 123) is stateA + 123, stored % 128 in stateB.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & ~123 | ~i3 & 123;
		int i5 = -(-((i3 & 123) << 1));
		int i6 = (i4 & i5) + (i5 | i4);
		stateB = i6 % 128;
		int i7 = i6 % i;
		LogBackend.error(this.tag, msg, t);
		if (i7 != 0) {
			int x = 44 / 0;
		}
	}

	@Override
	public final boolean isErrorEnabled(Marker marker) {
		// The nested ~- terms reduce to stateB + 1, stored % 128 in stateA; the result is true
		// when even.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 1;
		int i5 = ((i3 | 1) & ~i4) - ~-(-(i4 << 1)) - 1;
		stateA = i5 % 128;
		return (i5 % i) == 0;
	}

	@Override
	public final void error(Marker marker, String msg) {
		// stateB gets stateA + 1 before forwarding and stateA + 11 after, each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 & 1;
		int i5 = i4 + (i3 ^ 1 | i4);
		stateB = i5 % 128;
		int i6 = i5 % i;
		LogBackend.error(this.tag, msg);
		int i7 = stateA + 12;
		int i8 = ~i7 + (i7 << 1);
		stateB = i8 % 128;
		int i9 = i8 % i;
	}

	@Override
	public final void error(Marker marker, String msg, Object arg) {
		// stateA gets (stateB + 113) % 128; an odd sum forwards msg and arg directly, then stateA
		// gets stateB + 29.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & 113;
		int i5 = (i3 | 113) & ~i4;
		int i6 = i4 << 1;
		int i7 = (i5 & i6) + (i5 | i6);
		stateA = i7 % 128;
		int i8 = i7 % i;
		LogTag logTag = this.tag;
		if (i8 == 0) {
			Object[] objArr = new Object[0];
			objArr[0] = arg;
			LogBackend.error(logTag, msg, objArr);
		} else {
			LogBackend.error(logTag, msg, arg);
		}
		int i9 = stateB;
		int i10 = (i9 ^ 30) + ((i9 & 30) << 1) - 1;
		stateA = i10 % 128;
		if ((i10 % i) == 0) {
			throw null;
		}
	}

	@Override
	public final void error(Marker marker, String msg, Object arg1, Object arg2) {
		// stateA gets (stateB + 63) % 128 before forwarding; stateB then gets that stateA + 89, %
		// 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB + 63;
		stateA = i3 % 128;
		int i4 = i3 % i;
		LogBackend.error(this.tag, msg, arg1, arg2);
		int i5 = stateA;
		int i6 = (i5 & ~89 | ~i5 & 89) - ~-(-((i5 & 89) << 1)) - 1;
		stateB = i6 % 128;
		if ((i6 % i) != 0) {
			throw null;
		}
	}

	@Override
	public final void error(Marker marker, String msg, Object... arguments) {
		// stateA gets (stateB + 117) % 128 and arguments reach LogBackend.error on either parity.
		int i = 2;
		int i2 = i % i;
		int i3 = stateB;
		int i4 = i3 & ~117 | ~i3 & 117;
		int i5 = (i3 & 117) << 1;
		int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
		stateA = i6 % 128;
		if ((i6 % i) == 0) {
			LogBackend.error(this.tag, msg, arguments);
			throw null;
		}
		LogBackend.error(this.tag, msg, arguments);
		int i7 = stateB + 39;
		stateA = i7 % 128;
		if ((i7 % i) == 0) {
			((Log4oLogger) null).superHashCode();
			throw null;
		}
	}

	@Override
	public final void error(Marker marker, String msg, Throwable t) {
		// The terms give stateA + 49 for stateB before forwarding; stateB then gets stateA + 5,
		// each % 128.
		int i = 2;
		int i2 = i % i;
		int i3 = stateA;
		int i4 = i3 | 49;
		int i5 = i4 << 1;
		int i6 = -(~(i3 & 49) & i4);
		int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
		stateB = i7 % 128;
		int i8 = i7 % i;
		LogBackend.error(this.tag, msg, t);
		int i9 = stateA;
		int i10 = ((i9 ^ 5 | i9 & 5) << 1) - ~-(~i9 & 5 | i9 & ~5) - 1;
		stateB = i10 % 128;
		int i11 = i10 % i;
	}

	/**
	 * stateB gets (stateA + 1) % 128, leaving stateA; an even sum returns LogBackend.isEnabled(),
	 * e.g. stateA 1 gives 2.
	 */
	private static boolean isEnabled() {
		int i = 2;
		int i2 = i % i;
		int i3 = stateA + 1;
		stateB = (i3 % 128);
		if ((i3 % i) != 0) {
			LogBackend.isEnabled();
			throw null;
		}
		return LogBackend.isEnabled();
	}

	/**
	 * Returns Object.hashCode for this instance.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
