/*
 * A do-nothing IHybridProvider that HybridManager.getHybridProvider falls back on when init was
 * never given a provider. Every service getter returns null, getUid returns -1, the two device id
 * getters return null, the host is an empty string and both gray checks report false, so callers
 * that reach it must cope with missing services.
 */
package com.syronix.export;

class DefaultHybridProvider extends HybridProviderAdapter {

    @Override
    public IShare getShareImpl() {
        return null;
    }

    @Override
    public ILogin getLoginImpl() {
        return null;
    }


    @Override
    public long getUid() {
        return -1;
    }


    @Override
    public String getZybDid() {
        return null;
    }


    @Override
    public String getZybADID() {
        return null;
    }

    @Override
    public IFePay getFePayImpl() {
        return null;
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public boolean isPluginGray() {
        return false;
    }

    @Override
    public boolean isAbTestGray(String abTest) {
        return false;
    }

    @Override
    public IImageBrowser getImageBrowserImpl() {
        return null;
    }

    @Override
    public IDownloader getDownloaderImpl() {
        return null;
    }

    @Override
    public CommonDataBean getCommonData() {
        // Unlike the other getters, this returns a new CommonDataBean on each call instead of
        // null.
        return new CommonDataBean();
    }

    @Override
    public IFetchImg getFetchImpl() {
        return null;
    }

    @Override
    public IFetchImg2 getFetchImpl2() {
        return null;
    }

    @Override
    public ILogReport getLogReportImpl() {
        return null;
    }

    @Override
    public ILaunchDebugPage getDebugPageImpl() {
        return null;
    }
}
