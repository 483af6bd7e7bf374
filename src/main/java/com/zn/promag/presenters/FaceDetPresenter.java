/*
 * Stores the FaceDetContract view passed to its constructor and adds no behaviour of its own.
 */
package com.zn.promag.presenters;

import com.zn.promag.contracts.FaceDetContract;

public class FaceDetPresenter extends FaceDetContract.Presenter {

    private FaceDetContract.View view;

    public FaceDetPresenter(FaceDetContract.View view) {
        this.view = view;
    }
}
