// Stand-in for the mobile-keys SDK's information a reader connection reports besides its opening
// and closing (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

public enum ReaderConnectionInfoType {
    INFO_NO_INFO,
    INFO_KEY_SENT,
    INFO_NO_KEY,
    INFO_UNSUPPORTED_COMMAND;

    /**
     * What the status word of an answer to the reader tells: success means a key was sent, a file
     * not found that no key answered, an instruction or class not supported an unsupported command.
     */
    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        if (statusWord == null) {
            return INFO_NO_INFO;
        }
        switch (statusWord.value()) {
            case 0x9000:
                return INFO_KEY_SENT;
            case 0x6A82:
                return INFO_NO_KEY;
            case 0x6D00:
            case 0x6E00:
                return INFO_UNSUPPORTED_COMMAND;
            default:
                return INFO_NO_INFO;
        }
    }
}
