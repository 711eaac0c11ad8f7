/*
 * Creates the share, loading and back providers for one page.
 */
package com.syronix.page.provider;

public interface IProviderFactory {
    IShareProvider createShareProvider();

    ILoadingProvider createLoadingProvider();

    IBackPressedProvider createBackPressedProvider();
}
