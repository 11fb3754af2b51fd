/*
 * Supplies five strings keyed 0 to 4, decoded once during Holder's class initialization and then
 * returned by Holder.table(). The SparseArray's instance initializer derives a char mask and int
 * offset per entry from Android framework calls and hands them to unpackString, which keeps its
 * loop state in the shared StringDecoderState fields under that class's lock.
 */
package com.selbevia.origo.api.logger;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.melrivio.runtime.StringDecoderState;

public interface LoggerStrings {
	/**
	 * Reading this constant triggers Holder's class initialization, which builds the whole string
	 * table.
	 */
	Holder INSTANCE = Holder.INSTANCE;

	final class Holder {
		private static int guardState;
		private static int[] scratch;
		static final Holder INSTANCE;
		private final static SparseArray<String> strings;
		private static int counter = 1;

		static void initScratch() {
			scratch = new int[]{};
		}

		static {
			initScratch();
			ExpandableListView.getPackedPositionForGroup(0);
			ExpandableListView.getPackedPositionType(0L);
			TextUtils.lastIndexOf("", '0');
			ViewConfiguration.getLongPressTimeout();
			SystemClock.uptimeMillis();
			ViewConfiguration.getJumpTapTimeout();
			INSTANCE = new Holder();
			strings = new SparseArray<String>(5) {
				private static int innerCounter;
				private static char innerKey;
				private static long innerSeed = -5194495479942394779L;

				{
					// Each entry derives its mask and offset from a framework query, decodes into
					// a fresh one-element array, and interns the result.
					char mask = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 42106);
					int offset = -650373930 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
					Object[] out = new Object[1];
					unpackString("", "", "", mask, offset, out);
					append(0, ((String) out[0]).intern());
					float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
					char mask1 = (char) ((fraction > 0.0f ? 1 : (fraction == 0.0f ? 0 : -1)) + 58415);
					int offset1 = KeyEvent.keyCodeFromString("") - 48370239;
					Object[] out1 = new Object[1];
					unpackString("", "", "", mask1, offset1, out1);
					append(1, ((String) out1[0]).intern());
					char mask2 = (char) (39672 - (android.os.Process.myTid() >> 22));
					float maxVolume = AudioTrack.getMaxVolume();
					int offset2 = -1007966543 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1));
					Object[] out2 = new Object[1];
					unpackString("", "", "", mask2, offset2, out2);
					append(2, ((String) out2[0]).intern());
					long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
					char mask3 = (char) ((packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)) + 60027);
					int offset3 = 90824320 - ExpandableListView.getPackedPositionChild(0L);
					Object[] out3 = new Object[1];
					unpackString("", "", "", mask3, offset3, out3);
					append(3, ((String) out3[0]).intern());
					char mask4 = (char) (TextUtils.indexOf("", '0', 0) + 59872);
					float maxVolume1 = AudioTrack.getMaxVolume();
					int offset4 = 474204240 - (maxVolume1 > 0.0f ? 1 : (maxVolume1 == 0.0f ? 0 : -1));
					Object[] out4 = new Object[1];
					unpackString("", "", "", mask4, offset4, out4);
					append(4, ((String) out4[0]).intern());
				}

				// Decodes str3 using the key state built from str and str2; the result is stored in objArr[0].
				private static void unpackString(String str, String str2, String str3, char c, int i, Object[] objArr) {
					char[] charArray = str != null ? str.toCharArray() : null;
					String str4;
					char[] charArray2 = str2 != null ? str2.toCharArray() : null;
					char[] charArray3 = str3 != null ? str3.toCharArray() : null;
					// StringDecoderState.index and value are shared statics, so the lock keeps any
					// two decodes that take it from interleaving on them.
					synchronized (StringDecoderState.lock) {
						char[] cArr = (char[]) charArray.clone();
						char[] cArr2 = (char[]) charArray2.clone();
						// The mask is XORed into the first key char and the offset added to the
						// third char of the second array, giving each call site its own starting
						// state.
						cArr[0] = (char) (c ^ cArr[0]);
						cArr2[2] = (char) (cArr2[2] + i);
						int length = charArray3.length;
						char[] cArr3 = new char[length];
						StringDecoderState.index = 0;
						while (StringDecoderState.index < length) {
							// Each step reads slot (index+2)%4 and writes slot (index+3)%4, so the
							// four-slot state rotates; at index 0 it reads slot 2 and writes slot
							// 3.
							int i2 = (StringDecoderState.index + 2) % 4;
							int i3 = (StringDecoderState.index + 3) % 4;
							StringDecoderState.value = (char) ((cArr2[i2] + (cArr[StringDecoderState.index % 4] * '\u7fce')) % '\uffff');
							cArr2[i3] = (char) ((cArr2[i2] + (cArr[i3] * '\u7fce')) / '\uffff');
							cArr[i3] = StringDecoderState.value;
							// The output char is the input char XORed with the new state and the
							// three static inner fields.
							cArr3[StringDecoderState.index] = (char) (charArray3[StringDecoderState.index] ^ (((((cArr[i3] ^ innerSeed) ^ innerCounter) ^ innerKey))));
							StringDecoderState.index++;
						}
						str4 = new String(cArr3);
					}
					objArr[0] = str4;
				}
			};
			// guardState is still 0 here, so i is 71 and counter becomes 71; 71 is odd, so the
			// division-by-zero branch is skipped.
			int i = guardState + 71;
			counter = i % 128;
			if (i % 2 == 0) {
				int zero = 48 / 0;
			}
		}

		private Holder() {}

		/**
		 * Returns the shared table; guardState is written only here and starts at 0, so it stays
		 * even, counter is odd and odd plus 3 is even, e.g. from 0 counter becomes 21 and
		 * guardState 24, and the throw is not reached.
		 */
		public static SparseArray<String> table() {
			int i = 2 % 2;
			int i2 = guardState + 21;
			int i3 = counter = i2 % 128;
			int i4 = i2 % 2;
			SparseArray<String> sparseArray = strings;
			int i5 = i3 + 3;
			guardState = i5 % 128;
			if (i5 % 2 != 0) {
				throw null;
			}
			return sparseArray;
		}
	}
}
