package com.welrerel.picturebook.ui.main

import com.welrerel.picturebook.manager.StudyManager

/**
 * The main screen's callback for a user-info refresh, of the same shape as the managers' answers.
 */
typealias MainActivityQueryCallback = StudyManager.QueryCallback
