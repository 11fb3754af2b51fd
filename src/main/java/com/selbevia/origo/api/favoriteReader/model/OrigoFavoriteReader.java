package com.selbevia.origo.api.favoriteReader.model;

import com.google.gson.annotations.SerializedName;

public class OrigoFavoriteReader {
	private static int guardState;
	private static int sensitivityState = 1;
	/**
	 * The reader name.
	 */
	@SerializedName("name")
	public String readerName;
	/**
	 * The reader address.
	 */
	@SerializedName("address")
	public String readerAddress;
	/**
	 * The reader PSN.
	 */
	@SerializedName("psn")
	public String readerPSN;
	/**
	 * The last time this reader was seen.
	 */
	@SerializedName("lastSeen")
	public long readerLastSeen;

	/**
	 * Constructor.
	 *
	 * @param readerName     The reader name.
	 * @param readerAddress  The reader address.
	 * @param readerPSN      The reader psn.
	 * @param readerLastSeen The last time this reader was seen
	 */
	public OrigoFavoriteReader(String readerName, String readerAddress, String readerPSN, long readerLastSeen) {
		this.readerName = readerName;
		this.readerAddress = readerAddress;
		this.readerPSN = readerPSN;
		this.readerLastSeen = readerLastSeen;
	}

	@Override
	public boolean equals(Object o) {
		// Counter bookkeeping; the parity checks keep the state values odd/even and never trigger.
		int i = 2 % 2;
		int i2 = sensitivityState;
		int i3 = i2 & 31;
		int i4 = ~i3 & (i2 | 31);
		int i5 = -(-(i3 << 1));
		int i6 = (i4 & i5) + (i5 | i4);
		int i7 = i6 % 128;
		guardState = i7;
		int i8 = i6 % 2;
		if (this == o) {
			int i9 = i2 & 111;
			int i10 = (i2 ^ 111 | i9) << 1;
			int i11 = -(~i9 & (i2 | 111));
			int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
			guardState = i12 % 128;
			int i13 = i12 % 2;
			int i14 = i2 & 125;
			int i15 = -(-(i2 ^ 125 | i14));
			int i16 = (i14 ^ i15) + ((i14 & i15) << 1);
			guardState = i16 % 128;
			if (i16 % 2 != 0) {
				throw null;
			}
			return true;
		} else if (!(o instanceof OrigoFavoriteReader)) {
			int i13 = i7 & 121;
			int i14 = -(-(i7 ^ 121 | i13));
			int i16 = (i13 & i14) + (i13 | i14);
			sensitivityState = i16 % 128;
			int i17 = i16 % 2;
			return false;
		} else {
			OrigoFavoriteReader origoFavoriteReader = (OrigoFavoriteReader) o;
			boolean equalsIgnoreCase = this.readerAddress.equalsIgnoreCase(origoFavoriteReader.readerAddress);
			int i18 = sensitivityState;
			int i19 = i18 & 65;
			int i20 = (i18 | 65) & ~i19;
			int i21 = i19 << 1;
			int i22 = (i20 & i21) + (i20 | i21);
			guardState = i22 % 128;
			if (i22 % 2 != 0) {
				throw null;
			}
			return equalsIgnoreCase;
		}
	}
}
