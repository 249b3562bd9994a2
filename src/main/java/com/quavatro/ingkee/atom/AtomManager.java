package com.quavatro.ingkee.atom;

/** 公共请求参数（atom）的持有者，保存在内存中 */
public class AtomManager {

    private static final AtomManager INSTANCE = new AtomManager();

    private volatile AtomModel atomModel = new AtomModel(null, null, AtomModel.newSmid());

    public static AtomManager getInstance() {
        return INSTANCE;
    }

    public AtomModel getAtomModel() {
        return atomModel;
    }

    /** A builder over the current atom; build() makes its result the current atom. */
    public AtomBuilder getAtomBuilder() {
        return new AtomBuilder(this, atomModel);
    }

    void setAtomModel(AtomModel atomModel) {
        this.atomModel = atomModel;
    }
}
