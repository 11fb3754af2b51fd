package com.selbevia.origo.api.logger;

import android.view.ViewConfiguration;

import com.melrivio.runtime.StringDecoderState;

import java.util.ArrayList;
import java.util.List;

public class Log4oReport {
	private static long seed;
	private static int guardState;
	private static char key = '\uad32';
	public List<String> uris;
	public String mailto;

	public Log4oReport() {
		this.uris = new ArrayList<>();
		float scrollFriction = ViewConfiguration.getScrollFriction();
		char c = (char) (1 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)));
		int touchSlop = -482096478 - (ViewConfiguration.getTouchSlop() >> 8);
		Object[] objArr = new Object[1];
		unpackString("", "\u0000\u0000\u0000\u0000", "", c, touchSlop, objArr);
		this.mailto = ((String) objArr[0]).intern();
	}

	// Decodes str3 using the key state built from str and str2; the result is stored in objArr[0].
	private static void unpackString(String str, String str2, String str3, char c, int i, Object[] objArr) {
		char[] charArray = str != null ? str.toCharArray() : null;
		String str4;
		char[] charArray2 = str2 != null ? str2.toCharArray() : null;
		char[] charArray3 = str3 != null ? str3.toCharArray() : null;
		synchronized (StringDecoderState.lock) {
			char[] cArr = (char[]) charArray.clone();
			char[] cArr2 = (char[]) charArray2.clone();
			cArr[0] = (char) (c ^ cArr[0]);
			cArr2[2] = (char) (cArr2[2] + i);
			int length = charArray3.length;
			char[] cArr3 = new char[length];
			StringDecoderState.index = 0;
			while (StringDecoderState.index < length) {
				int i2 = (StringDecoderState.index + 2) % 4;
				int i3 = (StringDecoderState.index + 3) % 4;
				StringDecoderState.value = (char) ((cArr2[i2] + (cArr[StringDecoderState.index % 4] * '\u7fce')) % '\uffff');
				cArr2[i3] = (char) ((cArr2[i2] + (cArr[i3] * '\u7fce')) / '\uffff');
				cArr[i3] = StringDecoderState.value;
				cArr3[StringDecoderState.index] = (char) (charArray3[StringDecoderState.index] ^ (((((cArr[i3] ^ seed) ^ guardState) ^ key))));
				StringDecoderState.index++;
			}
			str4 = new String(cArr3);
		}
		objArr[0] = str4;
	}
}
