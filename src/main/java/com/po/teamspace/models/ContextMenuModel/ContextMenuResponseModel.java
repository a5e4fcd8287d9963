package com.po.teamspace.models.ContextMenuModel;

/**
 * Reply of the context-menu call: the actions allowed on the object.
 */
public class ContextMenuResponseModel {
    private boolean success;
    private ContextMenuData data;

    public boolean getSuccess() { return success; }
    public ContextMenuData getData() { return data; }

    /** The allowed actions. */
    public static class ContextMenuData {
        private boolean edit;
        private boolean release;
        private boolean reject;
        private boolean delete;

        public boolean getEdit() { return edit; }
        public boolean getRelease() { return release; }
        public boolean getReject() { return reject; }
        public boolean getDelete() { return delete; }
    }
}
