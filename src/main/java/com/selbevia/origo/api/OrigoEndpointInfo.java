/*
 * Wraps an EndpointInfo and forwards reads of its version, storage, crypto, sync-date and identity
 * data to it, while keeping an SDK version string locally. Every method first advances two static
 * counters shared by all instances, each step adding a constant to one counter and reducing modulo
 * 128. Several methods then end in a NullPointerException or ArithmeticException instead of
 * returning, depending on the parity of the new value. So whether a call returns depends on the
 * calls made before it anywhere in the process. equals and hashCode both delegate to the wrapped
 * object.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointOptionFlags;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

import java.util.Date;

/**
 * Holds information about an endpoint, including its current status and version.
 */
public class OrigoEndpointInfo {

    // Counters mixed on every call; their parity gates the exceptional branches.
    private static int counterA;
    /**
     * counterA starts at 0 and counterB at 1. Each update adds a positive constant below 128 to a
     * value in 0..127 and takes the remainder, so both counters stay in 0..127 and the remainders
     * are never negative.
     */
    private static int counterB = 1;
    /**
     * Never read from endpointInfo; stays null until setSdkVersion is called.
     */
    private String sdkVersion;
    private EndpointInfo endpointInfo;

    /**
     * The argument is stored without a check, so a null makes every delegating getter fail, while
     * getEndpointInfo just returns null.
     */
    public OrigoEndpointInfo(EndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    public EndpointInfo getEndpointInfo() {
        int base = counterA;
        // The xor-plus-shifted-and sum is base + 76, and -2 - ~y equals y - 1, so next is base +
        // 75; with counterA 10, counterB becomes 85.
        int next = -2 - ~((base ^ 0x4c) + ((base & 0x4c) << 1));
        int nextB = next % 128;
        counterB = nextB;
        int parity = next % 2;
        EndpointInfo endpointInfo = this.endpointInfo;
        int mixed = nextB | 3;
        // ~(nextB & 3) & mixed is nextB ^ 3, and twice the OR minus the XOR is the sum, so next2
        // is nextB + 3; continuing the example, counterA becomes 88.
        int next2 = (mixed << 1) - ~-(~(nextB & 3) & mixed) - 1;
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return endpointInfo;
    }

    public void setEndpointInfo(EndpointInfo endpointInfo) {
        int base = counterA;
        int low = base & 5;
        // Works out to base + 5, but this counterB value is replaced below.
        int next = (~low & (base | 5)) - ~(low << 1) - 1;
        counterB = next % 128;
        int parity = next % 2;
        // The field is assigned before the parity check, so the new value is kept even when the
        // method then throws.
        this.endpointInfo = endpointInfo;
        int next2 = base + 85;
        counterB = next2 % 128;
        // next2 is even exactly when counterA was odd; throw null then raises
        // NullPointerException.
        if (next2 % 2 == 0) {
            throw null;
        }
    }

    public String getSdkVersion() {
        int base = counterB;
        int xor = base ^ 1;
        // Twice (base | 1) minus (base ^ 1) is base + 1; this counterA is overwritten below.
        int next = ((base & 1 | xor) << 1) - xor;
        counterA = next % 128;
        int parity = next % 2;
        String sdkVersion = this.sdkVersion;
        int xor2 = base ^ 0x21;
        int carry = (base & 0x21) << 1;
        // (xor2 & carry) + (carry | xor2) equals xor2 + carry, which is base + 33. With counterB 4
        // the result 37 is odd and the call throws; an odd counterB lets it return.
        int next2 = (xor2 & carry) + (carry | xor2);
        counterA = next2 % 128;
        if (next2 % 2 != 0) {
            throw null;
        }
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        int base = counterA;
        // -2 - ~x is x - 1, giving base + 123, which is replaced next.
        int next = -2 - ~(base + 124);
        counterB = next % 128;
        int parity = next % 2;
        this.sdkVersion = sdkVersion;
        int next2 = base + 105;
        counterB = next2 % 128;
        // Even when counterA is odd; the division by zero then raises ArithmeticException after
        // the field was already stored.
        if (next2 % 2 == 0) {
            int fault = 93 / 0;
        }
    }

    public String getMobileKeysAPIVersion() {
        int base = counterA;
        int doubled = (base ^ 0x49 | base & 0x49) << 1;
        int negated = -(~base & 0x49 | base & ~0x49);
        // doubled is 2 * (base | 0x49) and negated is -(base ^ 0x49), so their sum is base + 73.
        // An odd counterA makes it even, and the division below then throws after the delegate was
        // read.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        counterB = next % 128;
        int parity = next % 2;
        String mobileKeysAPIVersion = endpointInfo.getMobileKeysAPIVersion();
        if (parity == 0) {
            int fault = 96 / 0;
        }
        return mobileKeysAPIVersion;
    }

    public String getServer() {
        int base = counterA;
        // xor plus twice the and is base + 25.
        int next = (base & ~0x19 | ~base & 0x19) + ((base & 0x19) << 1);
        counterB = next % 128;
        int parity = next % 2;
        String server = endpointInfo.getServer();
        int base2 = counterB;
        // Reads the counterB just written; 2 * (b | 0x26) - (b ^ 0x26) - 1 is b + 37. Example:
        // counterA 0 gives counterB 25 and next2 62, which is even, so the value is returned and
        // counterA becomes 62.
        int next2 = ((base2 | 0x26) << 1) - (base2 ^ 0x26) - 1;
        counterA = next2 % 128;
        if (next2 % 2 != 0) {
            throw null;
        }
        return server;
    }

    public String getSeosId() {
        int base = counterA;
        int xor = base ^ 0x31;
        int doubled = (base & 0x31 | xor) << 1;
        int negated = -xor;
        // doubled minus xor is base + 49. When that is even the delegate is called once and then
        // NullPointerException is thrown; otherwise it is called once, on the return path.
        int next = (doubled ^ negated) + ((doubled & negated) << 1);
        counterB = next % 128;
        int parity = next % 2;
        EndpointInfo endpointInfo = this.endpointInfo;
        if (parity == 0) {
            endpointInfo.getSeosId();
            throw null;
        }
        return endpointInfo.getSeosId();
    }

    public String getEndpointAppVersion() {
        int base = counterA;
        // -(-x) is x and -~x - 1 is x, so next is base + 109, even when counterA is odd.
        int next = (base ^ 0x6d) - ~-(-((base & 0x6d) << 1)) - 1;
        counterB = next % 128;
        int parity = next % 2;
        EndpointInfo endpointInfo = this.endpointInfo;
        if (parity == 0) {
            endpointInfo.getEndpointAppVersion();
            throw null;
        }
        return endpointInfo.getEndpointAppVersion();
    }

    public boolean isPersonalized() {
        int base = counterA;
        int next = (base ^ 0x41) + ((base & 0x41) << 1);
        counterB = next % 128;
        int parity = next % 2;
        boolean personalized = endpointInfo.isPersonalized();
        int base2 = counterB;
        int xor = base2 ^ 0x4f;
        int carry = -(-((base2 & 0x4f) << 1));
        // xor plus carry makes this b2 + 79; there is no branch, so the result is always returned.
        int next2 = ((xor | carry) << 1) - (carry ^ xor);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return personalized;
    }

    public String getUsername() {
        int base = counterB;
        int low = base & 0x17;
        int high = -(-(base ^ 0x17 | low));
        // low + high is base + 23.
        int next = (low ^ high) + ((high & low) << 1);
        counterA = next % 128;
        int parity = next % 2;
        String username = endpointInfo.getUsername();
        // Uses the counterA just set, so the parity matches old counterB + 60. Example: counterB 1
        // gives counterA 24 and next2 61, which is odd, so it returns.
        int next2 = counterA + 37;
        counterB = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
        return username;
    }

    public String getDirectDownloadURL() {
        int base = counterB;
        int low = base & 0x3b;
        int xor = (base | 0x3b) & ~low;
        int carry = low << 1;
        // Comes to base + 59, odd when counterB is even, in which case the division below throws.
        int next = ((xor | carry) << 1) - (xor ^ carry);
        counterA = next % 128;
        int parity = next % 2;
        String directDownloadURL = endpointInfo.getDirectDownloadURL();
        if (parity != 0) {
            int fault = 43 / 0;
        }
        return directDownloadURL;
    }

    public String getToolsVersion() {
        int base = counterB;
        int doubled = (base ^ 0x1f | base & 0x1f) << 1;
        int negated = -(~base & 0x1f | base & ~0x1f);
        // Equals base + 31, but counterB is unchanged, so counterA is overwritten below from the
        // same base.
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        counterA = next % 128;
        int parity = next % 2;
        String toolsVersion = endpointInfo.getToolsVersion();
        int base2 = counterB;
        int low = base2 & 0x79;
        int high = base2 ^ 0x79 | low;
        // (low & high) + (high | low) is low + high, which is base2 + 121; counterB 10 gives
        // counterA 3.
        int next2 = (low & high) + (high | low);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return toolsVersion;
    }

    public String getFileSystemVersion() {
        int base = counterB;
        // (b & 5) + (b | 5) is b + 5, replaced below.
        int next = (base & 5) + (base | 5);
        counterA = next % 128;
        int parity = next % 2;
        String fileSystemVersion = endpointInfo.getFileSystemVersion();
        int base2 = counterB;
        int low = base2 & 0x1f;
        int doubled = (base2 ^ 0x1f | low) << 1;
        int negated = -((base2 | 0x1f) & ~low);
        // doubled plus negated is b + 31, the final counterA.
        int next2 = ((doubled | negated) << 1) - (negated ^ doubled);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return fileSystemVersion;
    }

    public String getJavaCardVersion() {
        int base = counterB;
        int low = base & 0x53;
        // low + (base | 0x53) is base + 83, replaced below.
        int next = low - ~-(-(base ^ 0x53 | low)) - 1;
        counterA = next % 128;
        int parity = next % 2;
        String javaCardVersion = endpointInfo.getJavaCardVersion();
        int base2 = counterB;
        int low2 = base2 & 0x4d;
        // low2 plus the OR is base2 + 77, the final counterA.
        int next2 = low2 + (base2 ^ 0x4d | low2);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return javaCardVersion;
    }

    public String getAllocatedFileSystemSize() {
        int base = counterB;
        int low = base & 0x11;
        int xor = (base | 0x11) & ~low;
        int carry = -(-(low << 1));
        // Comes to base + 17; an even counterB makes it odd and the call throws.
        int next = ((xor | carry) << 1) - (xor ^ carry);
        counterA = next % 128;
        int parity = next % 2;
        String allocatedFileSystemSize = endpointInfo.getAllocatedFileSystemSize();
        if (parity != 0) {
            int fault = 31 / 0;
        }
        return allocatedFileSystemSize;
    }

    public String getCurrentTopOfFileSystem() {
        int base = counterA;
        // Twice the OR minus the XOR is base + 77.
        int next = ((base | 0x4d) << 1) - (base ^ 0x4d);
        counterB = next % 128;
        int parity = next % 2;
        String currentTopOfFileSystem = endpointInfo.getCurrentTopOfFileSystem();
        if (parity == 0) {
            int fault = 58 / 0;
        }
        return currentTopOfFileSystem;
    }

    public String getRemainingSpaceInEPROM() {
        // Even when counterA is odd; the delegate is then called before NullPointerException.
        int next = counterA + 109;
        counterB = next % 128;
        if (next % 2 == 0) {
            endpointInfo.getRemainingSpaceInEPROM();
            throw null;
        }
        String remainingSpaceInEPROM = endpointInfo.getRemainingSpaceInEPROM();
        // counterA is unchanged here, so counterB ends at counterA + 67.
        int next2 = counterA + 67;
        counterB = next2 % 128;
        int parity2 = next2 % 2;
        return remainingSpaceInEPROM;
    }

    public String getAvailableTransientObjectSpace() {
        int shifted = counterA + 36;
        // ~s + 2s is s - 1, so next is counterA + 35.
        int next = ~shifted + (shifted << 1);
        counterB = next % 128;
        int parity = next % 2;
        String availableTransientObjectSpace = endpointInfo.getAvailableTransientObjectSpace();
        int next2 = counterA + 85;
        counterB = next2 % 128;
        // Overwrites counterB with counterA + 85; when that is even, the division throws after the
        // delegate was read.
        if (next2 % 2 == 0) {
            int fault = 28 / 0;
        }
        return availableTransientObjectSpace;
    }

    public EndpointOptionFlags getOptionFlags() {
        int base = counterB;
        // (b & 0x53) + (b | 0x53) is counterB + 83.
        int next = (base & 0x53) + (base | 0x53);
        counterA = next % 128;
        int parity = next % 2;
        EndpointOptionFlags optionFlags = endpointInfo.getOptionFlags();
        int base2 = counterA;
        int low = base2 & 0x71;
        int high = -(-(base2 ^ 0x71 | low));
        // low + high is the new counterA + 113, so its parity matches old counterB. Example:
        // counterB 2 gives counterA 85 and next2 198, which is even, so the call throws.
        int next2 = (low ^ high) + ((high & low) << 1);
        counterB = next2 % 128;
        if (next2 % 2 == 0) {
            int fault = 6 / 0;
        }
        return optionFlags;
    }

    public HashAlgorithm getHashAlgorithm() {
        int base = counterA;
        int next = (base & 0x3f) + (base | 0x3f);
        counterB = next % 128;
        int parity = next % 2;
        HashAlgorithm hashAlgorithm = endpointInfo.getHashAlgorithm();
        int base2 = counterA;
        int low = base2 & 0x15;
        int xor = (base2 | 0x15) & ~low;
        int carry = -(-(low << 1));
        // counterA has not changed, so this is counterA + 21, which is even and throws when
        // counterA is odd.
        int next2 = (xor & carry) + (xor | carry);
        counterB = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
        return hashAlgorithm;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        int base = counterA;
        int low = base & 0x29;
        // Comes to base + 41, replaced below by counterA + 13.
        int next = low - ~-(-(base ^ 0x29 | low)) - 1;
        counterB = next % 128;
        int parity = next % 2;
        EncryptionAlgorithm encryptionAlgorithm = endpointInfo.getEncryptionAlgorithm();
        int base2 = counterA;
        int doubled = (base2 ^ 0xd | base2 & 0xd) << 1;
        int negated = -(~base2 & 0xd | base2 & ~0xd);
        int next2 = ((doubled | negated) << 1) - (negated ^ doubled);
        counterB = next2 % 128;
        int parity2 = next2 % 2;
        return encryptionAlgorithm;
    }

    public Date getLastServerSyncDate() {
        int shifted = counterA + 20;
        // counterA + 19, even when counterA is odd; the delegate is then called before
        // NullPointerException.
        int next = ~shifted + (shifted << 1);
        counterB = next % 128;
        if (next % 2 == 0) {
            endpointInfo.getLastServerSyncDate();
            throw null;
        }
        Date lastServerSyncDate = endpointInfo.getLastServerSyncDate();
        int base2 = counterA;
        int xor = base2 ^ 0x63;
        // Twice the OR minus the XOR is counterA + 99.
        int next2 = ((base2 & 0x63 | xor) << 1) - xor;
        counterB = next2 % 128;
        int parity2 = next2 % 2;
        return lastServerSyncDate;
    }

    @Override
    public String toString() {
        // Even when counterA is odd, in which case the delegate's toString runs and
        // NullPointerException follows.
        int next = counterA + 21;
        counterB = next % 128;
        int parity = next % 2;
        EndpointInfo endpointInfo = this.endpointInfo;
        if (parity == 0) {
            endpointInfo.toString();
            throw null;
        }
        return endpointInfo.toString();
    }

    @Override
    public boolean equals(Object o) {
        // There is no throwing branch; counterB becomes counterA + 65, and counterA then advances
        // by 94 in total.
        int next = counterA + 65;
        counterB = next % 128;
        int parity = next % 2;
        // Compares the wrapped EndpointInfo with o, or with the EndpointInfo that o wraps.
        boolean equals = endpointInfo.equals(o instanceof OrigoEndpointInfo ? ((OrigoEndpointInfo) o).endpointInfo : o);
        int next2 = counterB + 29;
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return equals;
    }

    @Override
    public int hashCode() {
        // Both counters advance but nothing throws, and the hash comes from the same delegate that
        // equals compares.
        int next = counterA + 35;
        counterB = next % 128;
        int parity = next % 2;
        int hashCode = endpointInfo.hashCode();
        int base2 = counterB;
        int xor = base2 & ~0x57 | ~base2 & 0x57;
        int carry = (base2 & 0x57) << 1;
        int next2 = (xor ^ carry) + ((carry & xor) << 1);
        counterA = next2 % 128;
        int parity2 = next2 % 2;
        return hashCode;
    }
}
