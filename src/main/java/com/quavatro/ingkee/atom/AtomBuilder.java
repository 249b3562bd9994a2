/*
 * Copies the current atom values, lets uid and sid be changed, and on build installs a new model
 * in its manager; smid is carried over unchanged. The package-private constructor means builders
 * come from this package.
 */
package com.quavatro.ingkee.atom;

public class AtomBuilder {

    private final AtomManager manager;
    private String uid;
    private String sid;
    private final String smid;

    AtomBuilder(AtomManager manager, AtomModel current) {
        this.manager = manager;
        this.uid = current.uid;
        this.sid = current.sid;
        this.smid = current.smid;
    }

    public AtomBuilder setUidSid(String uid, String sid) {
        this.uid = uid;
        this.sid = sid;
        return this;
    }

    public AtomModel build() {
        AtomModel model = new AtomModel(uid, sid, smid);
        // Each build replaces the manager's model, so the manager then holds the new uid and sid.
        manager.setAtomModel(model);
        return model;
    }
}
