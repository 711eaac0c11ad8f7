package com.syronix.page.provider;

/**
 * The container's providers: no share, the default loading and back handling.
 */
public class ProviderFactory implements IProviderFactory {
    @Override
    public IShareProvider createShareProvider() {
        return null;
    }

    @Override
    public ILoadingProvider createLoadingProvider() {
        return new LoadingProvider();
    }

    @Override
    public IBackPressedProvider createBackPressedProvider() {
        return new BackPressedProvider();
    }
}
