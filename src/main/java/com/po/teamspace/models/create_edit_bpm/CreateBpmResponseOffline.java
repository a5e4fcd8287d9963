package com.po.teamspace.models.create_edit_bpm;

/**
 * Element type of an unused list of offline create replies.
 */
public class CreateBpmResponseOffline {
}
