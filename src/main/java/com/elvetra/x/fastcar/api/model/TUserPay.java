package com.elvetra.x.fastcar.api.model;

/**
 * The car owner's payment list answer; no screen reads its fields.
 */
public class TUserPay {
}
