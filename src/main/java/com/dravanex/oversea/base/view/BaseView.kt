package com.dravanex.oversea.base.view

/** A screen that a presenter reports to. */
interface BaseView
