// Stand-in for the mobile-keys SDK's information about the endpoint (outside code no registry
// serves); not the vendor's code. Values the credential application and the server gave; a
// constructor filling them belongs to whoever reads them (app.loader's EndpointInfoReader).
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

import java.util.Date;

public class EndpointInfo {
    private String mobileKeysAPIVersion;
    private String server;
    private String seosId;
    private String endpointAppVersion;
    private boolean personalized;
    private String username;
    private String directDownloadURL;
    private String toolsVersion;
    private String fileSystemVersion;
    private String javaCardVersion;
    private String allocatedFileSystemSize;
    private String currentTopOfFileSystem;
    private String remainingSpaceInEPROM;
    private String availableTransientObjectSpace;
    private EndpointOptionFlags optionFlags;
    private HashAlgorithm hashAlgorithm;
    private EncryptionAlgorithm encryptionAlgorithm;
    private Date lastServerSyncDate;

    public EndpointInfo() {
    }

    /** An endpoint known only by whether it was set up. (Added by loader4 for MobileKeys.getEndpointInfo.) */
    public EndpointInfo(boolean personalized) {
        this.personalized = personalized;
    }

    /**
     * The endpoint as read from its credential applet: set up when it has endpoint parameters,
     * served by the environment's host. (Added by loader2 for app.loader's EndpointInfoReader.)
     */
    public EndpointInfo(com.assaabloy.mobilekeys.api.tsm.Environment environment,
                        com.assaabloy.seos.access.domain.EndpointParameters parameters) {
        this.server = environment == null ? null : environment.host();
        this.personalized = parameters != null;
    }

    /** Version of the mobile-keys API that set the endpoint up. */
    public String getMobileKeysAPIVersion() {
        return mobileKeysAPIVersion;
    }

    /** Server the endpoint belongs to. */
    public String getServer() {
        return server;
    }

    /** Identifier of the endpoint's credential application. */
    public String getSeosId() {
        return seosId;
    }

    public String getEndpointAppVersion() {
        return endpointAppVersion;
    }

    /** Whether the endpoint was set up (personalised). */
    public boolean isPersonalized() {
        return personalized;
    }

    public String getUsername() {
        return username;
    }

    public String getDirectDownloadURL() {
        return directDownloadURL;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public String getFileSystemVersion() {
        return fileSystemVersion;
    }

    public String getJavaCardVersion() {
        return javaCardVersion;
    }

    public String getAllocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }

    public String getCurrentTopOfFileSystem() {
        return currentTopOfFileSystem;
    }

    public String getRemainingSpaceInEPROM() {
        return remainingSpaceInEPROM;
    }

    public String getAvailableTransientObjectSpace() {
        return availableTransientObjectSpace;
    }

    public EndpointOptionFlags getOptionFlags() {
        return optionFlags;
    }

    public HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    /** When the endpoint last synchronised with its server. */
    public Date getLastServerSyncDate() {
        return lastServerSyncDate;
    }

    @Override
    public String toString() {
        return "EndpointInfo(seosId=" + seosId + ", personalized=" + personalized + ", server=" + server + ")";
    }
}
