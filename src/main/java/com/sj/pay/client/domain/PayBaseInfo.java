/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.sj.pay.client.domain;

public class PayBaseInfo {

}
