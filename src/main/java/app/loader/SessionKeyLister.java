package app.loader;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.util.SeosException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SessionKeyLister {
    private final SeosAccessConnection sessionOpener;

    public SessionKeyLister(SeosAccessConnection sessionOpener) {
        this.sessionOpener = sessionOpener;
    }

    private List<MobileKey> toMobileKeys(Map<Oid, Metadata> mapResp) {
        List<MobileKey> mobileKeyList = new LinkedList<>();

        for (Map.Entry<Oid, Metadata> entry : mapResp.entrySet()) {
            MobileKey mobileKey = new MobileKey(entry.getKey(), entry.getValue());
            mobileKeyList.add(mobileKey);
        }

        return mobileKeyList;
    }

    private List<MobileKey> fetchKeys(boolean detailed) throws SessionException {
        Session adminSession = null;
        List<MobileKey> mobileKeys;

        try {
            adminSession = sessionOpener.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            Map<Oid, Metadata> mapResp = executeListCommand(adminSession, detailed);
            mobileKeys = toMobileKeys(mapResp);
        } finally {
            if (adminSession != null) {
                adminSession.close();
            }
        }

        return mobileKeys;
    }

    private Map<Oid, Metadata> executeListCommand(Session adminSession, boolean detailed) {
        try {
            CommandResult result = adminSession.execute(Commands.listAdf(true, detailed));
            ResultChecker.checkResult(result, StringDecoder.decodeTail("",
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d924),
                    (char) (MixKeySource.mixKeyA() ^ 0x17f6d9dd)));
            return (Map<Oid, Metadata>) result.responseData();
        } catch (SeosException se) {
            throw new SecureElementException(StringDecoder.decodeTail("",
                    (char) (MaskKeySource.maskKeyA() ^ 0x63ad8a2e),
                    (char) (SaltKeySource.saltKey() ^ 0x81df2f21)), se);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
        }
    }

    public List<MobileKey> getDetailedKeys() throws SessionException {
        return fetchKeys(true);
    }

    public List<MobileKey> getKeys() throws SessionException {
        return fetchKeys(false);
    }
}
