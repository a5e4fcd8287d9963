package com.po.teamspace.models.create_edit_bpm;

/**
 * Element type of an unused list of offline edit replies.
 */
public class EditBpmResponseOffline {
}
