/*
P can hand over to Q.
*/
E<> P.busy
A[] x <= 1
simulate [<=10] {x}
