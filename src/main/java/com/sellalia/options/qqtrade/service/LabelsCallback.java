/*
 * Receives the label list that RiskLabelService.loadLabels builds from config.
 */
package com.sellalia.options.qqtrade.service;

import java.util.List;

public interface LabelsCallback {

    void onLabelsLoaded(List<String> labels);
}
