package com.tools.app.common
