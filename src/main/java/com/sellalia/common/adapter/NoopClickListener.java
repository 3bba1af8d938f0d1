/*
 * Click listener for a BankQueryAdapter row that stores its owner and position but does nothing
 * when clicked.
 */
package com.sellalia.common.adapter;

import android.view.View;

class NoopClickListener  implements View.OnClickListener{
    private int position=-1;
	final BankQueryAdapter owner;
    NoopClickListener(BankQueryAdapter owner,int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {//空处理
    }

}
