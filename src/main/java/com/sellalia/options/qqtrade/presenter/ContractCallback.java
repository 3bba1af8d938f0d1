/*
 * Forwards labels from the service straight to the owning PositionPresenter's view, reading its
 * package-private view field when the labels arrive.
 */
package com.sellalia.options.qqtrade.presenter;

import com.sellalia.options.qqtrade.service.LabelsCallback;

import java.util.List;

class ContractCallback implements LabelsCallback {

    final PositionPresenter owner;

    ContractCallback(PositionPresenter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLabelsLoaded(List<String> labels) {
        owner.view.showContracts(labels);
    }
}
