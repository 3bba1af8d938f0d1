/*
 * Runnable that makes the fragment resubmit its order through submitOrder each time it runs.
 */
package com.sellalia.stock.fragment;

class SubjectRefreshTask implements Runnable {

    final SubjectFragment fragment;

    SubjectRefreshTask(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void run() {
        fragment.submitOrder();
    }

}
