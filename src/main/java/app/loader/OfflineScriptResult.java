package app.loader;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.List;

/** The answers to the commands of an offline script, in order. */
public final class OfflineScriptResult {
    private final List<ApduResult> results;

    /**
     * The list is stored as given, so later changes by the caller show here.
     */
    public OfflineScriptResult(List<ApduResult> results) {
        this.results = results;
    }
}
