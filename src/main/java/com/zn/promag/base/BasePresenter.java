/*
 * Empty base type; BaseActivity's presenter parameter must extend it.
 */
package com.zn.promag.base;

public abstract class BasePresenter  {

}
